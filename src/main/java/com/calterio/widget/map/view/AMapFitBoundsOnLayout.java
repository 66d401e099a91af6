/*
 * Fits the AMap camera around every marker of a GAMapView once, on the first global layout after
 * it is registered. When the callback fires it rebuilds the bounds from mapView.markers and
 * removes itself from the AMap view's tree observer. The camera then jumps to the bounds, with
 * zoom used as pixel padding.
 */
package com.calterio.widget.map.view;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.calterio.widget.map.model.BaseMarker;

class AMapFitBoundsOnLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    final GAMapView mapView;

    /**
     * Pixel padding for newLatLngBounds; for example, 50 leaves a 50 px margin around the
     * outermost markers.
     */
    final int zoom;

    AMapFitBoundsOnLayout(GAMapView view, int zoom) {
        this.mapView = view;
        this.zoom = zoom;
    }

    @Override
    @SuppressLint( {"NewApi"})
    public void onGlobalLayout() {
        LatLngBounds.Builder latLngBuilder = new LatLngBounds.Builder();
        for (Object marker1 : this.mapView.markers) {
            BaseMarker marker = (BaseMarker) marker1;
            latLngBuilder.include(new LatLng(marker.getLatitude(), marker.getLongitude()));
        }
        LatLngBounds latLngBounds = latLngBuilder.build();
        int sdkVersion = Build.VERSION.SDK_INT;
        // Below API 16 only the older removeGlobalOnLayoutListener exists; removing the listener
        // keeps later layout passes from refitting the camera.
        if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
            this.mapView.aMapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            this.mapView.aMapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        this.mapView.aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, this.zoom));
    }
}
