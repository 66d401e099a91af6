// Stand-in for the Weibo app's response to a share: b = code (0 ok, 1 cancelled, 2 failed), c = message.
package com.sina.weibo.sdk.api;

public class d {
	public int b;
	public String c;
}
