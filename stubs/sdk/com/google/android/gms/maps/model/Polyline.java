// Stand-in for the Google Maps line: kept on its map with its points.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
	private List<LatLng> points;

	public Polyline(PolylineOptions options) {
		points = new ArrayList<LatLng>(options.points);
	}

	/** A copy of the points. */
	public List<LatLng> getPoints() { return new ArrayList<LatLng>(points); }

	public void setPoints(List<LatLng> points) { this.points = new ArrayList<LatLng>(points); }
}
