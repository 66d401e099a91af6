// Stand-in for the Google Maps marker icon factory.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		// The bitmap is ignored.
		return new BitmapDescriptor();
	}
}
