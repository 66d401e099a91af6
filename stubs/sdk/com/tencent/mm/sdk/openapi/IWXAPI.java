// Stand-in for the WeChat API: registers the app, keeps what is sent, reads WeChat's replies from intent extras.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class IWXAPI {
	/** Extras of an intent "from WeChat": a response error code, or app data for a ShowMessageFromWX request. */
	public static final String EXTRA_ERR_CODE = "standin.wx.errCode";
	public static final String EXTRA_EXT_INFO = "standin.wx.extInfo";

	/** Every request sent, in order. */
	public static final List<BaseReq> sent = new ArrayList<BaseReq>();

	public boolean registerApp(String appId) {
		return true;
	}

	public boolean sendReq(BaseReq request) {
		// The request is added to the static sent list, which is never cleared here, instead of
		// going to WeChat; callers clear it themselves.
		sent.add(request);
		return true;
	}

	/** Hands a reply found in the intent to the handler; false when the intent carries none. */
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null) {
			return false;
		}
		if (intent.hasExtra(EXTRA_ERR_CODE)) {
			BaseResp response = new BaseResp();
			response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
			handler.onResp(response);
			return true;
		}
		if (intent.hasExtra(EXTRA_EXT_INFO)) {
			WXAppExtendObject ext = new WXAppExtendObject();
			ext.extInfo = intent.getStringExtra(EXTRA_EXT_INFO);
			ShowMessageFromWX.Req request = new ShowMessageFromWX.Req();
			request.message = new WXMediaMessage();
			request.message.mediaObject = ext;
			handler.onReq(request);
			return true;
		}
		return false;
	}
}
