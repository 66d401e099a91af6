/*
 * Turns an AMap info window click into infoWindowClickListener.onMarkerClick, passing the
 * BaseMarker stored in markersById under the clicked marker's id; setupListener installs it only
 * after that listener is set.
 */
package com.calterio.widget.map.view;

import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.model.Marker;
import com.calterio.widget.map.model.BaseMarker;

class AMapInfoWindowClickAdapter implements OnInfoWindowClickListener {
    final BaseMapView mapView;

    AMapInfoWindowClickAdapter(BaseMapView view) {
        this.mapView = view;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        this.mapView.infoWindowClickListener.onMarkerClick((BaseMarker) this.mapView.markersById.get(marker.getId()));
    }
}
