/*
 * Fits the AMap camera around all markers of a GAMapView when AMap reports the map loaded, using
 * zoom as pixel padding for newLatLngBounds. It is registered next to AMapFitBoundsOnLayout, so
 * the fit is done again once loading finishes. It stays registered until another loaded listener
 * replaces it.
 */
package com.calterio.widget.map.view;

import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.calterio.widget.map.model.BaseMarker;

class AMapFitBoundsOnLoad implements OnMapLoadedListener {
    final GAMapView mapView;

    final int zoom;

    AMapFitBoundsOnLoad(GAMapView view, int zoom) {
        this.mapView = view;
        this.zoom = zoom;
    }

    @Override
    public void onMapLoaded() {
        LatLngBounds.Builder latLngBuilder =  new LatLngBounds.Builder();
        // Bounds come from mapView.markers as it is when the callback fires, not when the listener
        // was created.
        for (Object marker1 : this.mapView.markers) {
            BaseMarker marker = (BaseMarker) marker1;
            latLngBuilder.include(new LatLng(marker.getLatitude(), marker.getLongitude()));
        }

        LatLngBounds latLngBounds = latLngBuilder.build();
        this.mapView.aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, this.zoom));
    }
}
