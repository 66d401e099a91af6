// Stand-in for the Google Maps marker click listener.
package com.google.android.gms.maps;

public interface n {
	boolean a(com.google.android.gms.maps.model.j marker);
}
