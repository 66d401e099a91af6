// Stand-in for the WeChat app data media object.
package com.tencent.mm.sdk.openapi;

public class WXAppExtendObject implements WXMediaMessage.MediaObject {
	public String extInfo;
}
