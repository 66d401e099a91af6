// Stand-in for the Weibo share API factory.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.api.f;

public final class a_2 {
	public static f a(Context context, String appKey) {
		return new f();
	}
}
