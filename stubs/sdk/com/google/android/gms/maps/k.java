// Stand-in for the Google Maps info-window click listener.
package com.google.android.gms.maps;

public interface k {
	void a(com.google.android.gms.maps.model.j marker);
}
