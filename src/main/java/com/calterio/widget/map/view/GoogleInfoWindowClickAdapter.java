/*
 * Turns a Google Maps info window click into infoWindowClickListener.onMarkerClick, passing the
 * BaseMarker that markersById holds under the clicked marker's id; it is registered only after
 * that listener is set.
 */
package com.calterio.widget.map.view;

import com.calterio.widget.map.model.BaseMarker;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class GoogleInfoWindowClickAdapter implements GoogleMap.OnInfoWindowClickListener {
    final BaseMapView mapView;

    GoogleInfoWindowClickAdapter(BaseMapView view) {
        this.mapView = view;
    }

    @Override
    public void onInfoWindowClick(Marker googleMarker) {
        this.mapView.infoWindowClickListener.onMarkerClick((BaseMarker) this.mapView.markersById.get(googleMarker.getId()));
    }
}
