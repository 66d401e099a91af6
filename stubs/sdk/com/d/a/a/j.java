// Stand-in for the Weibo sign-in error.
package com.d.a.a;

public class j extends Exception {
	public j(String message) {
		super(message);
	}
}
