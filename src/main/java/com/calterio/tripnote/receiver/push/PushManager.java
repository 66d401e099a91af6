/*
 * unregister has an empty body, so calling it has no effect and needs no set-up.
 */
package com.calterio.tripnote.receiver.push;

/**
 * The app's push registration. Nothing in the app registers with a push service, so logging out
 * has no registration to end.
 */
public class PushManager {
	public static void unregister() {
	}
}
