// Stand-in for the Weibo share API factory.
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public final class WeiboShareSDK {
	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI();
	}
}
