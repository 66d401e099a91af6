/*
 * Reports a Google Maps long press to mapLongClickListener.onMarkerInfoClick, wrapping the pressed
 * latitude and longitude in a new BaseMarker that is neither drawn nor put in markersById.
 */
package com.calterio.widget.map.view;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.calterio.widget.map.model.BaseMarker;

class GoogleMapLongClickAdapter implements GoogleMap.OnMapLongClickListener {
    final BaseMapView mapView;

    GoogleMapLongClickAdapter(BaseMapView view) {
        this.mapView = view;
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        this.mapView.mapLongClickListener.onMarkerInfoClick(new BaseMarker(latLng.latitude, latLng.longitude));
    }
}
