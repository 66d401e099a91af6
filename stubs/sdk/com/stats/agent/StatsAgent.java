// Stand-in for the analytics agent: sends nothing.
package com.stats.agent;

import android.content.Context;

/**
 * All methods are empty; nothing is sent.
 */
public final class StatsAgent {
	public static void init(Context context) {}

	public static void setDebugMode(boolean debug) {}

	public static void onLaunch(Context context) {}

	public static void onSessionStart(Context context) {}

	public static void flush(Context context) {}

	public static void onEvent(Context context, String event) {}

	public static void onEvent(Context context, String event, String label) {}
}
