// Stand-in for the WeChat request that shows a message from WeChat in the app.
package com.tencent.mm.sdk.openapi;

public final class ShowMessageFromWX {
	public static class Req extends BaseReq {
		public WXMediaMessage message;
	}
}
