// Stand-in for the Weibo sign-in settings: app key, redirect page, scope (nothing here reads them).
package com.weibo.sdk.android;

public final class Weibo {
	/**
	 * A new object comes back on every call, while the Weibo SDK returns one shared instance.
	 */
	public static Weibo getInstance(String appKey, String redirectUrl, String scope) {
		return new Weibo();
	}
}
