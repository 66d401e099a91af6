package com.calterio.widget.map.view;

import com.calterio.widget.map.model.BaseMarker;

/**
 * Registered only when infoWindowClickListener is non-null.
 */
class GoogleInfoWindowClickAdapter implements com.google.android.gms.maps.k {
    final BaseMapView mapView;

    GoogleInfoWindowClickAdapter(BaseMapView view) {
        this.mapView = view;
    }

    @Override
    public void a(com.google.android.gms.maps.model.j googleMarker) {
        // Looked up by the marker id used as the markersById key; an unknown id passes null.
        this.mapView.infoWindowClickListener.onMarkerClick((BaseMarker) this.mapView.markersById.get(googleMarker.b()));
    }
}
