/*
 * Forwards a Google Maps marker click to markerClickListener.onMarkerLongPress with the BaseMarker
 * stored under the marker's id, and returns the listener's result to the map as the handled flag;
 * it is installed only after that listener is set.
 */
package com.calterio.widget.map.view;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.calterio.widget.map.model.BaseMarker;

class GoogleMarkerClickAdapter implements GoogleMap.OnMarkerClickListener {
    final BaseMapView mapView;

    GoogleMarkerClickAdapter(BaseMapView view) {
        this.mapView = view;
    }

    @Override
    public boolean onMarkerClick(Marker googleMarker) {
        return this.mapView.markerClickListener.onMarkerLongPress((BaseMarker) this.mapView.markersById.get(googleMarker.getId()));
    }
}
