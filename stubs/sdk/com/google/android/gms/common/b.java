// Stand-in for the Play services availability check: this host always has them (0 = available).
package com.google.android.gms.common;

import android.content.Context;

public final class b {
	public static int a(Context context) {
		return 0;
	}
}
