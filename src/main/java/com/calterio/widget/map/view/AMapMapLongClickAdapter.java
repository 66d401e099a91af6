/*
 * Reports an AMap long press to mapLongClickListener through onMarkerInfoClick, wrapping the
 * pressed coordinate in a new BaseMarker that is not placed on the map.
 */
package com.calterio.widget.map.view;

import com.amap.api.maps.AMap.OnMapLongClickListener;
import com.amap.api.maps.model.LatLng;
import com.calterio.widget.map.model.BaseMarker;

class AMapMapLongClickAdapter implements OnMapLongClickListener {
    final BaseMapView mapView;

    AMapMapLongClickAdapter(BaseMapView view) {
        this.mapView = view;
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        this.mapView.mapLongClickListener.onMarkerInfoClick(new BaseMarker(latLng.latitude, latLng.longitude));
    }
}
