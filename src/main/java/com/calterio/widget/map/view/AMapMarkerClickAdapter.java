/*
 * Passes an AMap marker click to markerClickListener.onMarkerLongPress with the BaseMarker found
 * in markersById by the marker's id. The result goes back to AMap as the click's handled flag, and
 * it is false when no listener is set.
 */
package com.calterio.widget.map.view;

import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.model.Marker;
import com.calterio.widget.map.model.BaseMarker;

class AMapMarkerClickAdapter implements OnMarkerClickListener {
    final BaseMapView mapView;

    AMapMarkerClickAdapter(BaseMapView view) {
        this.mapView = view;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return this.mapView.markerClickListener != null ? this.mapView.markerClickListener.onMarkerLongPress((BaseMarker) this.mapView.markersById.get(marker.getId())) : false;
    }
}
