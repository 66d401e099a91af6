// Stand-in for the WeChat send-message request: a_3 transaction, b message, c scene (0 chat, 1 moments).
package com.tencent.mm.sdk.openapi;

public class j extends a {
	public String a_3;
	public WXMediaMessage b;
	public int c;
}
