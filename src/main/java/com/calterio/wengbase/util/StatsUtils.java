/*
 * Thin layer over StatsAgent that turns UI actions into analytics events. Each method picks a
 * fixed event id and, for most events, builds a label from a fixed prefix plus the caller's value
 * before calling onEvent. init binds the agent to a Context and turns its debug mode off. Launch,
 * session start and flush pass straight through to the agent.
 */
package com.calterio.wengbase.util;

import android.content.Context;
import android.os.Build;

import com.stats.agent.StatsAgent;
import com.calterio.tripnote.AppConfig;
import com.calterio.widget.map.PlayServicesUtil;

public class StatsUtils {

	public static void init(Context context) {
		StatsAgent.init(context);
		StatsAgent.setDebugMode(false);
	}

	public static void logMainTabClick(Context context, String name) {
		String mainTabEvent = "clickmaintab";
		String mainTabLabel = "导航名称：" + name;
		StatsAgent.onEvent(context, mainTabEvent, mainTabLabel);
	}

	public static void logNoteHeaderClick(Context context, int number) {
		String noteHeaderEvent = "clicknoteheader";
		String noteHeaderLabel = "峰首序号：" + number;
		StatsAgent.onEvent(context, noteHeaderEvent, noteHeaderLabel);
	}

	public static void trackLaunch(Context context) {
		// Launches are reported only when AppConfig.debug is false; the other events are sent in
		// both modes.
		if (!AppConfig.debug) {
			StatsAgent.onLaunch(context);
		}
	}

	public static void trackShare(Context context, int itemType) {
		String event = "clickshare";
		String label = "";
		// Item types 0, 1 and 2 map to fixed labels; any other value leaves the label empty, so
		// the event carries only the prefix.
		switch (itemType) {
		case 0:
			label = "sina";
			break;
		case 1:
			label = "weixin";
			break;
		case 2:
			label = "weixinfriend";
			break;
		default:
			break;
		}
		label = "分享类别：" + label;
		StatsAgent.onEvent(context, event, label);
	}

	public static void logDingClick(Context context, String name) {
		String event = "clickding";
		String label = "页面名称：" + name;
		StatsAgent.onEvent(context, event, label);
	}

	public static void flush(Context context) {
		StatsAgent.flush(context);
	}

	public static void logCommentClick(Context context, String name) {
		String event = "clickcomment";
		String label = "页面名称：" + name;
		StatsAgent.onEvent(context, event, label);
	}

	public static void trackSessionStart(Context context) {
		StatsAgent.onSessionStart(context);
	}

	public static void logThemeClick(Context context, String theme) {
		String event = "clicktheme";
		String label = "主题：" + theme;
		StatsAgent.onEvent(context, event, label);
	}

	public static void logMddSearchClick(Context context) {
		String event = "clickmddsearch";
		// This is the only event here sent without a label.
		StatsAgent.onEvent(context, event);
	}

	public static void logMddClick(Context context, String mddName) {
		String event = "clickmdd";
		String label = "目的地页面名称：" + mddName;
		StatsAgent.onEvent(context, event, label);
	}

	public static void logGooglePlayStatus(Context context) {
		// Both branches send the same event id; only the label prefix differs, followed by the
		// device model, so availability can be read only from the label.
		if (PlayServicesUtil.isPlayServicesAvailable(context)) {
			String event = "havegoogleplay";
			String label = "装有Google Play：" + Build.MODEL;
			StatsAgent.onEvent(context, event, label);
		} else {
			String event = "havegoogleplay";
			String label = "未装Google Play：" + Build.MODEL;
			StatsAgent.onEvent(context, event, label);
		}
	}

	public static void logEditNormalClick(Context context, String from) {
		String event = "clickeditnormal";
		String label = "创作来源：" + from;
		StatsAgent.onEvent(context, event, label);
	}

	public static void logBackOrPubClick(Context context, String title) {
		String event = "back or pub when edit";
		String label = "点击类型：" + title;
		StatsAgent.onEvent(context, event, label);
	}

	public static void logFilterClick(Context context, String filterName) {
		// This and selectFilter build the same label, so only the event id tells a filter click
		// from a selection.
		String event = "clickFilter";
		String label = "滤镜名称：" + filterName;
		StatsAgent.onEvent(context, event, label);
	}

	public static void logSelectFilterClick(Context context, String filterName) {
		String event = "selectFilter";
		String label = "滤镜名称：" + filterName;
		StatsAgent.onEvent(context, event, label);
	}

}
