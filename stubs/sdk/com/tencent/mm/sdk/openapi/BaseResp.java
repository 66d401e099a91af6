// Stand-in for the WeChat base response: errCode (0 ok, -2 cancelled, -4 denied).
package com.tencent.mm.sdk.openapi;

public class BaseResp {
	public int errCode;
}
