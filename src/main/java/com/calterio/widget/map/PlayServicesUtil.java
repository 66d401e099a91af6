package com.calterio.widget.map;

import android.content.Context;

import com.google.android.gms.common.b;

public class PlayServicesUtil {

	public static boolean isPlayServicesAvailable(Context context) {
		// True only when the check returns 0; any other result counts as unavailable.
		return b.a(context) == 0;
	}
}
