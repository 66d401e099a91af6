/*
 * Wraps a caller's LocationCallback for one request. On its first result it unregisters itself
 * from LocationHelper and stops the location client. On success it also saves the coordinates to
 * Prefs and to the helper, then forwards to the wrapped callback, which may be null.
 */
package com.calterio.wengbase.location;

import com.calterio.wengbase.util.Prefs;

class LocationCallbackAdapter implements LocationCallback {
    final LocationHelper owner;

    final LocationCallback callback;

    LocationCallbackAdapter(LocationHelper helper, LocationCallback wrapped) {
        owner = helper;
        callback = wrapped;
    }

    @Override
    public void onLocation(double latitude, double longitude) {
        // Other callbacks still get this same result, because the helper dispatches over a copy of
        // its list.
        LocationHelper.getInstance().removeCallback(this);
        LocationHelper.getInstance().stopLocation();
        // The coordinates are stored before the wrapped callback runs, so it can already read them
        // from Prefs or from the helper's getters.
        Prefs.putString("LATITUDE", String.valueOf(latitude));
        Prefs.putString("LONGITUDE", String.valueOf(longitude));
        owner.latitude = latitude;
        owner.longitude = longitude;
        owner.onLocationUpdated();
        if (callback != null) {
            callback.onLocation(latitude, longitude);
        }
    }

    @Override
    public void onLocationFailed(String msg) {
        LocationHelper.getInstance().removeCallback(this);
        LocationHelper.getInstance().stopLocation();
        if (callback != null) {
            callback.onLocationFailed(msg);
        }
    }
}
