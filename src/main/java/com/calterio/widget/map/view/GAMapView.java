package com.calterio.widget.map.view;

import android.content.Context;
import android.util.AttributeSet;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.calterio.widget.map.MapInfoWindowAdapter;
import com.calterio.widget.map.anim.RouteAnimator;
import com.calterio.widget.map.model.BaseMarker;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 *
 * This is a MapView that abstracts the usage of Google Maps and AMap. All
 * the related callbacks are wrapped and encapsulated. Use {@link MapInfoWindowAdapter} to display customized
 * information window.
 *
 * 
 */
public class GAMapView extends BaseMapView {
	/*
	 * Constructs a new GAMapView using Context. The API will attempt to load
	 * GoogleMap first. If failed, it will load the fallback. @param context
	 * Context to be displayed
	 */
	public GAMapView(final Context context) {
		super(context);
	}

	/**
	 * Constructs a new GAMapView using Context. The API will attempt to load
	 * GoogleMap first. If failed, it will load the fallback.
	 * 
	 * @param context
	 *            Context to be displayed
	 * @param attrs
	 *            AttributeSet to be displayed
	 */
	public GAMapView(final Context context, final AttributeSet attrs) {
		super(context,attrs);
	}

	public GAMapView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context,attrs,defStyle);
	}


	/**
	 * Adds the markers to the map, optionally connected by a line.
	 * @param markers
	 *            List of Marker
	 * @param adapter
	 *            The infoWindowAdapter that handles layouting
	 * @param fitBounds
	 *            True if this map should scale to fit all markers
	 * @param zoom
	 *            the padding when fitting all markers, or the zoom level
	 *            when focusing on the first marker.
	 * @return a copy of the marker list, or null if no markers are given.
	 */
	public List drawMarkers(final List markers,
			final MapInfoWindowAdapter adapter, final boolean fitBounds,
			final int zoom, boolean drawMarkerLine, int markerLineColor,
			int markerLineWidth) {

		// A null or empty list returns at once and leaves markers, the adapter and the map
		// untouched.
		if (markers == null || markers.size() == 0) {
			return null;
		}
		// Kept by reference. The fit-bounds callbacks read this field when they run, and
		// clearAll() clears it.
		this.markers = markers;
		infoAdapter = adapter;
		// If neither map exists, no markers are added, and the camera step below runs without
		// effect.
		if (useGoogleMap() && googleMap != null) {
			PolylineOptions polylineOptions = new PolylineOptions();
			for (Object marker1 : markers) {
				BaseMarker marker = (BaseMarker) marker1;
				LatLng latLng = new LatLng(marker.getLatitude(),
						marker.getLongitude());

				final MarkerOptions markerOptions = new MarkerOptions()
						.position(latLng);

				// A missing or recycled bitmap leaves the engine's default marker icon.
				if (marker.getIcon() != null && !marker.getIcon().isRecycled()) {
					markerOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(marker
							.getIcon()));
				}
				com.google.android.gms.maps.model.Marker googleMarker = googleMap
						.addMarker(markerOptions);

				// The engine's marker id becomes the title and the markersById key. The click
				// adapters and the info window adapter look markers up by it. Entries from earlier
				// calls stay until clearAll().
				marker.setTitle(googleMarker.getId());
				marker.setGoogleMarker(googleMarker);
				markersById.put(googleMarker.getId(), marker);
				// Line points follow list order, so the line joins the markers in that order.
				if (drawMarkerLine)
					polylineOptions.add(latLng);
			}
			if (drawMarkerLine) {
				polylineOptions.color(markerLineColor).width(markerLineWidth);
				googleMap.addPolyline(polylineOptions);
			}
			if (infoAdapter != null) {
				googleMap.setInfoWindowAdapter(infoAdapter);
				infoAdapter.setMarkers(markersById);
			}

		} else if (aMap != null) {
			com.amap.api.maps.model.PolylineOptions polylineOptions = new com.amap.api.maps.model.PolylineOptions();
			for (Object marker1 : markers) {
				BaseMarker marker = (BaseMarker) marker1;
				com.amap.api.maps.model.LatLng latLng = new com.amap.api.maps.model.LatLng(marker.getLatitude(),
						marker.getLongitude());

				final com.amap.api.maps.model.MarkerOptions markerOptions = new com.amap.api.maps.model.MarkerOptions()
						.position(latLng);
				markerOptions.perspective(true);
				if (marker.getIcon() != null && !marker.getIcon().isRecycled()) {
					markerOptions.icon(BitmapDescriptorFactory
							.fromBitmap(marker.getIcon()));
				}
				Marker aMapMarker = aMap.addMarker(markerOptions);

				marker.setTitle(aMapMarker.getId());
				marker.setAmapMarker(aMapMarker);
				markersById.put(aMapMarker.getId(), marker);
				if (drawMarkerLine)
					polylineOptions.add(latLng);
			}
			if (drawMarkerLine) {
				polylineOptions.color(markerLineColor);
				polylineOptions.width(markerLineWidth);
				aMap.addPolyline(polylineOptions);
			}
			if (infoAdapter != null) {
				aMap.setInfoWindowAdapter(infoAdapter);
				infoAdapter.setMarkers(markersById);
			}
		}


        // With fitBounds, zoom is the padding around all markers. Otherwise it is the zoom level
        // used for the first marker.
        if (fitBounds) {
            fitBoundsOnLayout(zoom);
        } else {
            moveToMarker((BaseMarker) this.markers.get(0), zoom);
        }
        // A new list is returned so the caller can iterate it while this.markers is cleared or
        // changed.
        return new CopyOnWriteArrayList(this.markers);
    }


	/**
	 * Deferred to the next layout because fitting bounds with padding needs the map view's size.
	 * Nothing is scheduled if the observer is not alive.
	 */
	protected void fitBoundsOnLayout(final int zoom) {
		if (useGoogleMap() && googleMap != null) {
			if (this.googleMapView == null
					|| this.googleMapView.getViewTreeObserver() == null
					|| !this.googleMapView.getViewTreeObserver().isAlive()) {
				return;
			}
			this.googleMapView
					.getViewTreeObserver()
					.addOnGlobalLayoutListener(
							new GoogleFitBoundsOnLayout(
									this, zoom));
		} else if (aMap != null) {
			if (this.aMapView == null
					|| this.aMapView.getViewTreeObserver() == null
					|| !this.aMapView.getViewTreeObserver().isAlive()) {
				return;
			}

			this.aMapView
					.getViewTreeObserver()
					.addOnGlobalLayoutListener(
							new AMapFitBoundsOnLayout(
									this, zoom));

			// AMap gets both a layout fit and a map-loaded fit over the same bounds. This replaces
			// any pending MoveToMarkerOnLoad.
			this.aMap.setOnMapLoadedListener(new AMapFitBoundsOnLoad(this, zoom));
		}
	}

	/**
	 * Adds the markers to the map. On Google Maps with more than one marker,
	 * a route animator over the added markers is created.
	 * @param markers
	 *            List of Marker
	 * @param adapter
	 *            The infoWindowAdapter that handles layouting
	 * @param fitBounds
	 *            True if this map should scale to fit all markers
	 * @param zoom
	 *            the padding when fitting all markers, or the zoom level
	 *            when focusing on the first marker.
	 * @return the route animator, or null if none was created
	 */
	public RouteAnimator drawClusteredMarkers(final List markers,
			final MapInfoWindowAdapter adapter, final boolean fitBounds,
			final int zoom, boolean drawMarkerLine, int markerLineColor,
			int markerLineWidth) {
		if (markers == null || markers.size() == 0) {
			return null;
		}
		this.markers = markers;
		infoAdapter = adapter;
		RouteAnimator travelAnimator = null;
		if (useGoogleMap() && googleMap != null) {

			// A route animator is built only for two or more markers. With one marker the method
			// returns null.
			if (markers.size() > 1) {
				travelAnimator = new RouteAnimator(
						googleMap);
			}
			PolylineOptions polylineOptions = new PolylineOptions();
			for (Object marker1 : markers) {
				BaseMarker marker = (BaseMarker) marker1;
				LatLng latLng = new LatLng(marker.getLatitude(),
						marker.getLongitude());

				final MarkerOptions markerOptions = new MarkerOptions()
						.position(latLng);
				if (marker.getIcon() != null && !marker.getIcon().isRecycled()) {
					markerOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(marker
							.getIcon()));
				}
				com.google.android.gms.maps.model.Marker googleMarker = googleMap
						.addMarker(markerOptions);


				// Markers reach the animator in list order.
				if (travelAnimator != null)
					travelAnimator.addMarker(googleMarker);


				marker.setTitle(googleMarker.getId());
				marker.setGoogleMarker(googleMarker);
				markersById.put(googleMarker.getId(), marker);
				if (drawMarkerLine)
					polylineOptions.add(latLng);
			}
			if (drawMarkerLine) {
				polylineOptions.color(markerLineColor).width(markerLineWidth);
				googleMap.addPolyline(polylineOptions);
			}

			if (infoAdapter != null) {
				googleMap.setInfoWindowAdapter(infoAdapter);
				infoAdapter.setMarkers(markersById);
			}

		}

		else if (aMap != null) {
			com.amap.api.maps.model.PolylineOptions polylineOptions = new com.amap.api.maps.model.PolylineOptions();
			for (Object marker1 : markers) {
				BaseMarker marker = (BaseMarker) marker1;
				com.amap.api.maps.model.LatLng latLng = new com.amap.api.maps.model.LatLng(marker.getLatitude(),
						marker.getLongitude());

				final com.amap.api.maps.model.MarkerOptions markerOptions = new com.amap.api.maps.model.MarkerOptions()
						.position(latLng);
				markerOptions.perspective(true);
				if (marker.getIcon() != null && !marker.getIcon().isRecycled()) {
					markerOptions.icon(BitmapDescriptorFactory
							.fromBitmap(marker.getIcon()));
				}
				markerOptions.title("title");
				markerOptions.snippet("snippet");
				Marker aMapMarker = aMap.addMarker(markerOptions);

				marker.setTitle(aMapMarker.getId());
				marker.setAmapMarker(aMapMarker);
				markersById.put(aMapMarker.getId(), marker);
				if (drawMarkerLine)
					polylineOptions.add(latLng);
			}
			if (drawMarkerLine) {
				polylineOptions.color(markerLineColor);
				polylineOptions.width(markerLineWidth);
				aMap.addPolyline(polylineOptions);
			}

			if (infoAdapter != null) {
				aMap.setInfoWindowAdapter(infoAdapter);
				infoAdapter.setMarkers(markersById);
			}

		}

		// Camera handling is the same as in drawMarkers.
		if (fitBounds) {
			fitBoundsOnLayout(zoom);
		} else {
			moveToMarker((BaseMarker) this.markers.get(0), zoom);
		}

		return travelAnimator;
	}

}
