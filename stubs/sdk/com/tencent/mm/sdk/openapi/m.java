// Stand-in for the WeChat request that shows a message from WeChat in the app.
package com.tencent.mm.sdk.openapi;

public class m extends a {
	public WXMediaMessage b;
}
