// Stand-in for the Google Maps point: a = latitude, b = longitude.
package com.google.android.gms.maps.model;

public final class LatLng {
	public final double a;
	public final double b;

	public LatLng(double latitude, double longitude) {
		a = latitude;
		b = longitude;
	}

	@Override
	public String toString() {
		return "LatLng(" + a + "," + b + ")";
	}
}
