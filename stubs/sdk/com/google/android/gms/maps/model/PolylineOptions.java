// Stand-in for the Google Maps line options: points, colour and width (nothing here draws the line).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
	final List<LatLng> points = new ArrayList<LatLng>();

	public PolylineOptions add(LatLng point) { points.add(point); return this; }

	public PolylineOptions color(int color) { return this; }

	public PolylineOptions width(float width) { return this; }
}
