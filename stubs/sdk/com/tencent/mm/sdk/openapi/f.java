// Stand-in for the WeChat event handler that receives requests and responses from WeChat.
package com.tencent.mm.sdk.openapi;

public interface f {
	void a(a request);

	void a(b response);
}
