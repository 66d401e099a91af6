// Stand-in for Weibo single sign-on: signs in the user named by system properties, or cancels.
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;

/**
 * standin.weibo.uid (none: cancelled), standin.weibo.name, standin.weibo.token (default "wb-" + uid),
 * standin.weibo.expires (default 86400). The listener is called on the main looper.
 */
public class SsoHandler {
	/**
	 * Neither argument is kept, while Weibo's handler uses the activity to open the Weibo app or a
	 * sign-in page.
	 */
	public SsoHandler(Activity activity, Weibo weibo) {
	}

	/**
	 * No sign-in screen is ever shown, and onWeiboException and onError are never called, unlike
	 * Weibo's handler.
	 */
	public void authorize(final WeiboAuthListener listener) {
		final String uid = System.getProperty("standin.weibo.uid");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (uid == null || uid.isEmpty()) {
					listener.onCancel();
					return;
				}
				Bundle values = new Bundle();
				values.putString("uid", uid);
				values.putString("userName", System.getProperty("standin.weibo.name", ""));
				values.putString("access_token", System.getProperty("standin.weibo.token", "wb-" + uid));
				values.putString("expires_in", System.getProperty("standin.weibo.expires", "86400"));
				listener.onComplete(values);
			}
		});
	}

	/** The sign-in result arrives through the listener; nothing comes back by activity result. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
