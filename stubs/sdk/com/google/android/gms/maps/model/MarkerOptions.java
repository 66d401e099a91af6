// Stand-in for the Google Maps marker options: position and icon.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
	LatLng position;
	BitmapDescriptor icon;

	public MarkerOptions position(LatLng position) { this.position = position; return this; }

	public MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }

	public MarkerOptions a(LatLng position) { return position(position); }

	public MarkerOptions a(BitmapDescriptor icon) { return icon(icon); }
}
