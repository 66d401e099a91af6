/*
 * Copies each successful fix onto PublishBaseActivity's latitude and longitude fields, overwriting
 * the previous values.
 */
package com.calterio.tripnote.activity.publish;

import com.calterio.wengbase.location.LocationCallback;

/** Cache location */
class LocationCacheCallback implements LocationCallback {
  final PublishBaseActivity activity;

  LocationCacheCallback(PublishBaseActivity activity) {
    this.activity = activity;
  }

  @Override public void onLocation(double lat, double lon) {
    activity.latitude = lat;
    activity.longitude = lon;
  }

  /**
   * On failure the previously cached coordinates stay as they were.
   */
  @Override public void onLocationFailed(String reason) {
  }

}
