// Stand-in for the Weibo sign-in settings: app key, redirect page, scope.
package com.d.a.a;

public final class b_2 {
	public final String appKey, redirectUrl, scope;

	private b_2(String appKey, String redirectUrl, String scope) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
		this.scope = scope;
	}

	public static b_2 a(String appKey, String redirectUrl, String scope) {
		return new b_2(appKey, redirectUrl, scope);
	}
}
