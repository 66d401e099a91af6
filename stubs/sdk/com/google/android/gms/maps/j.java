// Stand-in for the Google Maps info-window adapter interface.
package com.google.android.gms.maps;

import android.view.View;

public interface j {
	View a(com.google.android.gms.maps.model.j marker);

	View b(com.google.android.gms.maps.model.j marker);
}
