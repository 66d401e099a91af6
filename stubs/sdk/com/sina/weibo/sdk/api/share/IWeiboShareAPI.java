// Stand-in for the Weibo share API: no Weibo app here, so no intent carries a request or response.
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public class IWeiboShareAPI {
	public boolean handleWeiboRequest(Intent intent, IWeiboHandler.Request handler) {
		return false;
	}

	public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
		return false;
	}
}
