// Stand-in for the analytics agent: sends nothing, keeps the events ("event" or "event|label").
package com.stats.agent;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class StatsAgent {
	public static final List<String> events = new ArrayList<String>();

	public static void init(Context context) {}

	public static void setDebugMode(boolean debug) {}

	public static void onLaunch(Context context) {}

	public static void onSessionStart(Context context) {}

	public static void flush(Context context) {}

	public static void onEvent(Context context, String event) {
		events.add(event);
	}

	public static void onEvent(Context context, String event, String label) {
		events.add(event + "|" + label);
	}
}
