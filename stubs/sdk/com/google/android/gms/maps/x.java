// Stand-in for the Google Maps UI settings: takes the flags set on them (no view here shows them).
package com.google.android.gms.maps;

public class x {
	public void a(boolean enabled) {}

	public void b(boolean enabled) {}

	public void c(boolean enabled) {}

	public void d(boolean enabled) {}

	public void e(boolean enabled) {}
}
