// Stand-in for the Google Maps map click listener.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public interface l {
	void a(LatLng point);
}
