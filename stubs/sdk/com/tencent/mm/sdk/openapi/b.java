// Stand-in for the WeChat base response: a = error code (0 ok, -2 cancelled, -4 denied).
package com.tencent.mm.sdk.openapi;

public class b {
	public int a;
}
