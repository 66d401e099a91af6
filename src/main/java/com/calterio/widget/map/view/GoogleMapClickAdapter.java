/*
 * Reports a Google Maps tap to mapClickListener.onMarkerSelected as a new BaseMarker carrying just
 * the tapped coordinate, not a drawn marker.
 */
package com.calterio.widget.map.view;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.calterio.widget.map.model.BaseMarker;

class GoogleMapClickAdapter implements GoogleMap.OnMapClickListener {
    final BaseMapView mapView;

    GoogleMapClickAdapter(BaseMapView view) {
        this.mapView = view;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        this.mapView.mapClickListener.onMarkerSelected(new BaseMarker(latLng.latitude, latLng.longitude));
    }
}
