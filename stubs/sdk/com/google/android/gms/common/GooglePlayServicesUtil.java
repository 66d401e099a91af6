// Stand-in for the Play services availability check: this host always has them.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
	public static int isGooglePlayServicesAvailable(Context context) {
		// Always returns SUCCESS and never checks the device.
		return ConnectionResult.SUCCESS;
	}
}
