// Stand-in for the Weibo app's response to a share: errCode (0 ok, 1 cancelled, 2 failed), errMsg.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
	public int errCode;
	public String errMsg;
}
