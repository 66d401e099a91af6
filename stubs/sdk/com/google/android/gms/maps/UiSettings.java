// Stand-in for the Google Maps UI settings: takes the flags set on them (no view here shows them).
package com.google.android.gms.maps;

public class UiSettings {
	public void setScrollGesturesEnabled(boolean enabled) {}

	public void setZoomControlsEnabled(boolean enabled) {}

	public void setZoomGesturesEnabled(boolean enabled) {}

	public void setRotateGesturesEnabled(boolean enabled) {}

	public void setCompassEnabled(boolean enabled) {}
}
