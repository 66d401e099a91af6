// Stand-in for the Google map as MapView hands it out (short member names).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

public class c extends GoogleMap {
	private final x uiSettings = new x();

	/** Clears markers, lines and the open info window. */
	public void a() {
		markers.clear();
		polylines.clear();
		infoWindow = null;
	}

	public x b() { return uiSettings; }

	public com.google.android.gms.maps.model.j a(MarkerOptions options) {
		return (com.google.android.gms.maps.model.j) addMarker(options);
	}

	public Polyline a(PolylineOptions options) { return addPolyline(options); }

	public void a(j adapter) { infoWindowAdapter = adapter; }

	public void a(k listener) { infoWindowClickListener = listener; }

	public void a(l listener) {}

	public void a(m listener) {}

	public void a(n listener) {}

	public void a(CameraUpdate update) { b(update); }
}
