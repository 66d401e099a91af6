package com.calterio.widget.map;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class PlayServicesUtil {

	public static boolean isPlayServicesAvailable(Context context) {
		// True only when the check returns SUCCESS; any other result counts as unavailable.
		return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
	}
}
