// Stand-in for the Google Maps initializer: nothing to set up here.
package com.google.android.gms.maps;

import android.content.Context;

public final class u {
	public static void a(Context context) throws com.google.android.gms.common.a {
	}
}
