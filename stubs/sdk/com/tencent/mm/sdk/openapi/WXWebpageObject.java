// Stand-in for the WeChat web page media object.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.MediaObject {
	public String webpageUrl;
}
