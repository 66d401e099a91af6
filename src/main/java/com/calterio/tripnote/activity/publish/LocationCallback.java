package com.calterio.tripnote.activity.publish;

/** Cache location */
class LocationCallback implements com.calterio.wengbase.location.LocationCallback {
  final PublishBaseActivity activity;

  LocationCallback(PublishBaseActivity activity) {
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
