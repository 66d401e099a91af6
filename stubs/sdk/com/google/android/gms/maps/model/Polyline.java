// Stand-in for the Google Maps line: kept on its map with its points, colour and width.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
	private List<LatLng> points;
	private final int color;
	private final float width;

	public Polyline(PolylineOptions options) {
		points = new ArrayList<LatLng>(options.points);
		color = options.color;
		width = options.width;
	}

	/** A copy of the points. */
	public List<LatLng> a() { return new ArrayList<LatLng>(points); }

	public void a(List<LatLng> points) { this.points = new ArrayList<LatLng>(points); }

	public int getColor() { return color; }

	public float getWidth() { return width; }
}
