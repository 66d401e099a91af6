// Stand-in for the WeChat API: registers the app, keeps what is sent, reads WeChat's replies from intent extras.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class e {
	/** Extras of an intent "from WeChat": a response error code, or app data for an m request. */
	public static final String EXTRA_ERR_CODE = "standin.wx.errCode";
	public static final String EXTRA_EXT_INFO = "standin.wx.extInfo";

	/** Every request sent, in order. */
	public static final List<a> sent = new ArrayList<a>();

	public boolean a(String appId) {
		return true;
	}

	public boolean a(a request) {
		sent.add(request);
		return true;
	}

	/** Hands a reply found in the intent to the handler; false when the intent carries none. */
	public boolean a(Intent intent, f handler) {
		if (intent == null) {
			return false;
		}
		if (intent.hasExtra(EXTRA_ERR_CODE)) {
			b response = new b();
			response.a = intent.getIntExtra(EXTRA_ERR_CODE, 0);
			handler.a(response);
			return true;
		}
		if (intent.hasExtra(EXTRA_EXT_INFO)) {
			WXAppExtendObject ext = new WXAppExtendObject();
			ext.extInfo = intent.getStringExtra(EXTRA_EXT_INFO);
			m request = new m();
			request.b = new WXMediaMessage();
			request.b.mediaObject = ext;
			handler.a(request);
			return true;
		}
		return false;
	}
}
