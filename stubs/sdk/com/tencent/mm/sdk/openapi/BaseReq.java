// Stand-in for the WeChat base request: transaction tells one request from another.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
	public String transaction;
}
