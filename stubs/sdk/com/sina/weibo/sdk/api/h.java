// Stand-in for the Weibo handler of share responses from the Weibo app.
package com.sina.weibo.sdk.api;

public interface h {
	void a(d response);
}
