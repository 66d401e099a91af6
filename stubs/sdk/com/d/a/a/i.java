// Stand-in for the Weibo sign-in connection error.
package com.d.a.a;

public class i extends Exception {
	public i(String message) {
		super(message);
	}
}
