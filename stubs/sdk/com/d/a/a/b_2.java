// Stand-in for the Weibo sign-in settings: app key, redirect page, scope (nothing here reads them).
package com.d.a.a;

public final class b_2 {
	public static b_2 a(String appKey, String redirectUrl, String scope) {
		return new b_2();
	}
}
