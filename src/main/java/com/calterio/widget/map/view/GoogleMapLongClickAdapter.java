package com.calterio.widget.map.view;

import com.google.android.gms.maps.m;
import com.google.android.gms.maps.model.LatLng;
import com.calterio.widget.map.model.BaseMarker;

/**
 * Registered only when mapLongClickListener is non-null.
 */
class GoogleMapLongClickAdapter implements m {
    final BaseMapView mapView;

    GoogleMapLongClickAdapter(BaseMapView view) {
        this.mapView = view;
    }

    @Override
    public void a(LatLng latLng) {
        // Wraps the pressed point in a new BaseMarker that is not in markersById.
        this.mapView.mapLongClickListener.onMarkerInfoClick(new BaseMarker(latLng.a, latLng.b));
    }
}
