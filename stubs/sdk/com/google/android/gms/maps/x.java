// Stand-in for the Google Maps UI settings: keeps the flags set on them.
package com.google.android.gms.maps;

public class x {
	public boolean scrollGestures = true, zoomControls = true, zoomGestures = true, rotateGestures = true, compass = true;

	public void a(boolean enabled) { scrollGestures = enabled; }

	public void b(boolean enabled) { zoomControls = enabled; }

	public void c(boolean enabled) { zoomGestures = enabled; }

	public void d(boolean enabled) { rotateGestures = enabled; }

	public void e(boolean enabled) { compass = enabled; }
}
