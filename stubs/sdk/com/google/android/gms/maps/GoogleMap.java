// Stand-in for the Google map: keeps its markers, lines, camera, listeners and open info window.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	public interface CancelableCallback {
		void a();

		void b();
	}

	protected final List<Marker> markers = new ArrayList<Marker>();
	protected final List<Polyline> polylines = new ArrayList<Polyline>();
	protected CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
	protected CameraUpdate lastCameraUpdate;
	protected j infoWindowAdapter;
	protected k infoWindowClickListener;
	protected l mapClickListener;
	protected m mapLongClickListener;
	protected n markerClickListener;
	protected Marker infoWindowMarker;
	protected View infoWindow;
	private int nextMarkerId;

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new com.google.android.gms.maps.model.j(this, "m" + nextMarkerId++, options);
		markers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options);
		polylines.add(polyline);
		return polyline;
	}

	/** Moves the camera at once and reports the animation finished after durationMs. */
	public void animateCamera(CameraUpdate update, int durationMs, final CancelableCallback callback) {
		b(update);
		if (callback != null) {
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				public void run() {
					callback.a();
				}
			}, durationMs);
		}
	}

	public void b(CameraUpdate update) {
		lastCameraUpdate = update;
		camera = update.apply(camera);
	}

	/** Called by Marker.a(). */
	public void removeMarker(Marker marker) {
		markers.remove(marker);
	}

	/** Called by Marker.d(): asks the adapter for the window, then for its contents. */
	public void showInfoWindow(Marker marker) {
		infoWindowMarker = marker;
		com.google.android.gms.maps.model.j m = (com.google.android.gms.maps.model.j) marker;
		infoWindow = infoWindowAdapter == null ? null : infoWindowAdapter.a(m);
		if (infoWindow == null && infoWindowAdapter != null) {
			infoWindow = infoWindowAdapter.b(m);
		}
	}

	public List<Marker> getMarkers() { return markers; }

	public List<Polyline> getPolylines() { return polylines; }

	public CameraPosition getCameraPosition() { return camera; }

	public CameraUpdate getLastCameraUpdate() { return lastCameraUpdate; }

	public Marker getInfoWindowMarker() { return infoWindowMarker; }

	public View getInfoWindow() { return infoWindow; }

	public j getInfoWindowAdapter() { return infoWindowAdapter; }

	public k getOnInfoWindowClickListener() { return infoWindowClickListener; }

	public l getOnMapClickListener() { return mapClickListener; }

	public m getOnMapLongClickListener() { return mapLongClickListener; }

	public n getOnMarkerClickListener() { return markerClickListener; }
}
