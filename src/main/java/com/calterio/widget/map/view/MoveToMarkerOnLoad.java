/*
 * Centers the AMap camera on one marker at a fixed zoom level once AMap reports the map loaded,
 * using the marker and zoom captured when moveToMarker created it. For example, zoom 12 centers on
 * the marker's coordinate at level 12.
 */
package com.calterio.widget.map.view;

import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.calterio.widget.map.model.BaseMarker;

class MoveToMarkerOnLoad implements OnMapLoadedListener {
    final BaseMapView mapView;
    final BaseMarker marker;
    final float zoom;

    MoveToMarkerOnLoad(BaseMapView view, BaseMarker baseMarker, float zoom) {
        this.mapView = view;
        this.marker = baseMarker;
        this.zoom = zoom;
    }

    @Override
    public void onMapLoaded() {
        this.mapView.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(this.marker.getLatitude(), this.marker.getLongitude()), this.zoom));
    }
}
