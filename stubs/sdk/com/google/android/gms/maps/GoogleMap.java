// Stand-in for the Google map: keeps its markers, lines, last camera move, info window listeners and open
// info window.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	/** The info window, or else its contents, for a marker; null leaves the default. */
	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private final UiSettings uiSettings = new UiSettings();
	private CameraUpdate lastCameraUpdate;
	private InfoWindowAdapter infoWindowAdapter;
	private OnInfoWindowClickListener infoWindowClickListener;
	private View infoWindow;
	private int nextMarkerId;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private CancelableCallback animationCallback;
	private final Runnable animationEnd = new Runnable() {
		public void run() {
			CancelableCallback callback = animationCallback;
			animationCallback = null;
			callback.onFinish();
		}
	};

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, "m" + nextMarkerId++, options);
		markers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options);
		polylines.add(polyline);
		return polyline;
	}

	/** Clears markers, lines and the open info window. */
	public void clear() {
		markers.clear();
		polylines.clear();
		infoWindow = null;
	}

	public UiSettings getUiSettings() { return uiSettings; }

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) { infoWindowAdapter = adapter; }

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) { infoWindowClickListener = listener; }

	/**
	 * The map-click, long-click and marker-click listeners are dropped, so no tap ever reaches
	 * them, whereas the real map calls them.
	 */
	public void setOnMapClickListener(OnMapClickListener listener) {}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {}

	/**
	 * Moves the camera at once and reports the animation finished after durationMs, unless a later camera
	 * move or the map's destroy cuts it short first: then it reports the cancel.
	 */
	public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
		// The camera jumps at once, whereas the real map moves it gradually over durationMs.
		moveCamera(update);
		if (callback != null) {
			animationCallback = callback;
			handler.postDelayed(animationEnd, durationMs);
		}
	}

	public void moveCamera(CameraUpdate update) {
		cancelAnimation();
		lastCameraUpdate = update;
	}

	/** Cuts a running camera animation short and reports the cancel. */
	void cancelAnimation() {
		CancelableCallback callback = animationCallback;
		if (callback != null) {
			animationCallback = null;
			handler.removeCallbacks(animationEnd);
			callback.onCancel();
		}
	}

	/** Called by Marker.remove(). */
	public void removeMarker(Marker marker) {
		markers.remove(marker);
	}

	/** Called by Marker.showInfoWindow(): asks the adapter for the window, then for its contents. */
	public void showInfoWindow(Marker marker) {
		infoWindow = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
		if (infoWindow == null && infoWindowAdapter != null) {
			infoWindow = infoWindowAdapter.getInfoContents(marker);
		}
	}

	/**
	 * These getters do not exist on the real GoogleMap; they expose what was added to the map.
	 */
	public List<Marker> getMarkers() { return markers; }

	public List<Polyline> getPolylines() { return polylines; }

	public CameraUpdate getLastCameraUpdate() { return lastCameraUpdate; }

	public View getInfoWindow() { return infoWindow; }

	public OnInfoWindowClickListener getOnInfoWindowClickListener() { return infoWindowClickListener; }
}
