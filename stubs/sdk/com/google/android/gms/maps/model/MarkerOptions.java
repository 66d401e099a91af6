// Stand-in for the Google Maps marker options: position and icon (nothing here draws the icon).
package com.google.android.gms.maps.model;

public final class MarkerOptions {
	LatLng position;

	public MarkerOptions position(LatLng position) { this.position = position; return this; }

	public MarkerOptions icon(BitmapDescriptor icon) { return this; }
}
