// Stand-in for the Google Maps camera update factory (short names).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class b {
	public static CameraUpdate a(LatLng target, float zoom) {
		return CameraUpdateFactory.newCameraPosition(new CameraPosition(target, zoom, 0, 0));
	}

	public static CameraUpdate a(LatLngBounds bounds, int padding) {
		return CameraUpdateFactory.newLatLngBounds(bounds, padding);
	}
}
