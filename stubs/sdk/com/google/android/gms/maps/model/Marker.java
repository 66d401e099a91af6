// Stand-in for the Google Maps marker: kept on its map with its id and position.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public class Marker {
	private final GoogleMap map;
	private final String id;
	private LatLng position;

	public Marker(GoogleMap map, String id, MarkerOptions options) {
		this.map = map;
		this.id = id;
		position = options.position;
	}

	public String getId() { return id; }

	public LatLng getPosition() { return position; }

	public void setPosition(LatLng position) { this.position = position; }

	/** Shows this marker's info window. */
	public void showInfoWindow() { map.showInfoWindow(this); }

	/** Shows or hides this marker (nothing here draws it). */
	public void setVisible(boolean visible) {}

	/** Removes this marker from its map. */
	public void remove() { map.removeMarker(this); }
}
