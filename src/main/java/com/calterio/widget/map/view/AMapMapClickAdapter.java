/*
 * Reports an AMap tap to mapClickListener as a new BaseMarker holding only the tapped latitude and
 * longitude; that marker is not drawn or added to markersById.
 */
package com.calterio.widget.map.view;

import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.model.LatLng;
import com.calterio.widget.map.model.BaseMarker;

class AMapMapClickAdapter implements OnMapClickListener {
    final BaseMapView mapView;

    AMapMapClickAdapter(BaseMapView view) {
        this.mapView = view;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        this.mapView.mapClickListener.onMarkerSelected(new BaseMarker(latLng.latitude, latLng.longitude));
    }
}
