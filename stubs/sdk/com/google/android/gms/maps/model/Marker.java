// Stand-in for the Google Maps marker: kept on its map with position, icon and visibility.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public class Marker {
	private final GoogleMap map;
	final String id;
	private LatLng position;
	private final BitmapDescriptor icon;
	private boolean visible = true;

	Marker(GoogleMap map, String id, MarkerOptions options) {
		this.map = map;
		this.id = id;
		position = options.position;
		icon = options.icon;
	}

	public LatLng getPosition() { return position; }

	public void setPosition(LatLng position) { this.position = position; }

	public BitmapDescriptor getIcon() { return icon; }

	public boolean isVisible() { return visible; }

	/** Shows this marker's info window. */
	public void d() { map.showInfoWindow(this); }

	public void a(boolean visible) { this.visible = visible; }

	/** Removes this marker from its map. */
	public void a() { map.removeMarker(this); }
}
