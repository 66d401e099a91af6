// Stand-in for the Google Maps line options: points, colour and width.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
	final List<LatLng> points = new ArrayList<LatLng>();
	int color = 0xff000000;
	float width = 10;

	public PolylineOptions add(LatLng point) { points.add(point); return this; }

	public PolylineOptions a(LatLng point) { return add(point); }

	public PolylineOptions a(int color) { this.color = color; return this; }

	public PolylineOptions a(float width) { this.width = width; return this; }
}
