// Stand-in for the Google Maps marker icon factory (short names).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class b {
	public static BitmapDescriptor a(Bitmap bitmap) {
		return new BitmapDescriptor();
	}
}
