// Stand-in for the Weibo share API: no Weibo app here, so no intent carries a request or response.
package com.sina.weibo.sdk.api;

import android.content.Intent;

public class f {
	public boolean a(Intent intent, i handler) {
		return false;
	}

	public boolean a(Intent intent, h handler) {
		return false;
	}
}
