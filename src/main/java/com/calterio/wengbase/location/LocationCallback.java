/*
 * Receives one location result: coordinates on success, or a message on failure.
 */
package com.calterio.wengbase.location;

public interface LocationCallback {

    public void onLocation(double latitude, double longitude);

    public void onLocationFailed(String msg);
}
