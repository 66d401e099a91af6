// Stand-in for the WeChat send-message request: message, scene (0 chat, 1 moments); transaction from BaseReq.
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {
	public static class Req extends BaseReq {
		public WXMediaMessage message;
		public int scene;
	}
}
