// Stand-in for the Google Maps bounds builder (short names).
package com.google.android.gms.maps.model;

public class g extends LatLngBounds.Builder {
	public g a(LatLng point) {
		include(point);
		return this;
	}

	public LatLngBounds a() {
		return build();
	}
}
