// Stand-in for the Weibo handler of requests from the Weibo app.
package com.sina.weibo.sdk.api;

public interface i {
	void a(c request);
}
