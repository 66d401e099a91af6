// Stand-in for the Google map: keeps its markers, lines, last camera move, info window listeners and open
// info window.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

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
	protected CameraUpdate lastCameraUpdate;
	protected j infoWindowAdapter;
	protected k infoWindowClickListener;
	protected View infoWindow;
	private int nextMarkerId;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private CancelableCallback animationCallback;
	private final Runnable animationEnd = new Runnable() {
		public void run() {
			CancelableCallback callback = animationCallback;
			animationCallback = null;
			callback.a();
		}
	};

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

	/**
	 * Moves the camera at once and reports the animation finished after durationMs, unless a later camera
	 * move or the map's destroy cuts it short first: then it reports the cancel.
	 */
	public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
		b(update);
		if (callback != null) {
			animationCallback = callback;
			handler.postDelayed(animationEnd, durationMs);
		}
	}

	public void b(CameraUpdate update) {
		cancelAnimation();
		lastCameraUpdate = update;
	}

	/** Cuts a running camera animation short and reports the cancel. */
	void cancelAnimation() {
		CancelableCallback callback = animationCallback;
		if (callback != null) {
			animationCallback = null;
			handler.removeCallbacks(animationEnd);
			callback.b();
		}
	}

	/** Called by Marker.a(). */
	public void removeMarker(Marker marker) {
		markers.remove(marker);
	}

	/** Called by Marker.d(): asks the adapter for the window, then for its contents. */
	public void showInfoWindow(Marker marker) {
		com.google.android.gms.maps.model.j m = (com.google.android.gms.maps.model.j) marker;
		infoWindow = infoWindowAdapter == null ? null : infoWindowAdapter.a(m);
		if (infoWindow == null && infoWindowAdapter != null) {
			infoWindow = infoWindowAdapter.b(m);
		}
	}

	public List<Marker> getMarkers() { return markers; }

	public List<Polyline> getPolylines() { return polylines; }

	public CameraUpdate getLastCameraUpdate() { return lastCameraUpdate; }

	public View getInfoWindow() { return infoWindow; }

	public k getOnInfoWindowClickListener() { return infoWindowClickListener; }
}
