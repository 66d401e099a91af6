/*
 * Lets one subclass act as the info window adapter for both the AMap and Google Maps SDKs. Each
 * callback resolves the SDK marker to a BaseMarker and lets the subclass decide whether to show
 * the single infoWindow view, which is fixed at construction. setMarkers must be called before any
 * lookup returns a marker.
 */
package com.calterio.widget.map;

import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.google.android.gms.maps.GoogleMap;
import com.calterio.widget.map.model.BaseMarker;

import java.util.Map;

/**
 * Serves both AMap and GoogleMap.InfoWindowAdapter. Both look the marker up by id in one shared map.
 */
public abstract class MapInfoWindowAdapter implements
		AMap.InfoWindowAdapter, GoogleMap.InfoWindowAdapter {

	private View infoWindow;
	private View infoContents;
	/**
	 * Keyed by SDK marker id; the values must be BaseMarker or the cast in findMarker throws.
	 */
	private Map markers;

	protected MapInfoWindowAdapter(View infoWindow) {
		this.infoWindow = infoWindow;
	}

	@Override
	public View getInfoWindow(com.google.android.gms.maps.model.Marker marker) {
		BaseMarker baseMarker = findMarker(marker.getId());
		// Returning null lets the SDK fall back to getInfoContents and its default frame.
		return shouldShowInfoWindow(baseMarker, infoWindow) ? infoWindow : null;
	}

	public BaseMarker findMarker(String id) {
		// Returns null when no map is set or the id is unknown, so shouldShowInfoWindow must
		// accept a null marker.
		return markers != null ? (BaseMarker) markers.get(id) : null;
	}

	public final void setMarkers(Map markers) {
		this.markers = markers;
	}

	protected abstract boolean shouldShowInfoWindow(BaseMarker marker,
			View infoWindow);

	@Override
	public View getInfoContents(com.google.android.gms.maps.model.Marker marker) {
		BaseMarker baseMarker = findMarker(marker.getId());
		fillInfoContents(baseMarker, infoContents);
		return infoContents;
	}

	@Override
	public View getInfoContents(Marker marker) {
		BaseMarker baseMarker = findMarker(marker.getId());
		fillInfoContents(baseMarker, infoContents);
		return infoContents;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		BaseMarker baseMarker = findMarker(marker.getId());
		return shouldShowInfoWindow(baseMarker, infoWindow) ? infoWindow : null;
	}

	@Deprecated
	protected void fillInfoContents(BaseMarker marker, View infoContents) {
	}

}
