// Stand-in for the Google Maps marker as the map hands it out (short names): b() is its id.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public class j extends Marker {
	public j(GoogleMap map, String id, MarkerOptions options) {
		super(map, id, options);
	}

	public String b() { return id; }
}
