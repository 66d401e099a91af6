/*
 * Test helpers that drive the main screens under Robolectric against the StandIn server. loggedIn
 * resets the app and logs in a new user. Other accounts are made with user, and they act through
 * publish and call, which send that account's oauth_token. The remaining helpers find the list
 * controllers on a screen and read or touch their rows. Waiting relies on Screens.await and on
 * idling the main Looper, so layout and posted work run before a test asserts. Tests call loggedIn
 * first, then set up server data, then open the screen.
 */
package com.calterio.tripnote.activity.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.calterio.standin.StandIn;
import com.calterio.tripnote.AppConfig;
import com.calterio.tripnote.R;
import com.calterio.tripnote.Screens;
import com.calterio.wengbase.listviewcontroller.ListViewController;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Helpers for the main area's tests: other clients of the stand-in, and the lists on screen. */
public final class MainScreens {

	/**
	 * A fresh start logged in as a new user, without the list results earlier tests cached (a cached
	 * result shown first would end the list's loading state before the request is back).
	 */
	public static JSONObject loggedIn() {
		Screens.fresh();
		AppConfig.config.clearCache();
		return Screens.loggedIn();
	}

	/** Points the app at a port where nothing listens (true), or back at the stand-in (false). */
	public static void offline(boolean off) {
		if (off) {
			// Port 1 is picked because nothing listens on it, so every request through the proxy
			// fails.
			System.setProperty("http.proxyPort", "1");
		} else {
			StandIn.start();
		}
	}

	/** Another user of the stand-in (login data with uid, name and oauth_token). */
	public static JSONObject user(String tag) {
		// The nanoTime suffix keeps account names unique, so two tests both asking for "pal" never
		// collide. The tag alone is the shown name: tests expect uname "pal" from user("pal").
		return StandIn.register(tag + "_" + System.nanoTime(), "pw", tag);
	}

	public static String token(JSONObject user) {
		// optString gives an empty string, not an exception, when the login data has no token.
		return user.optString("oauth_token");
	}

	/** Publishes a note with one text section as that user; returns its id. */
	public static int publish(JSONObject user, String title) {
		// The data value is a JSON array of sections holding one text section. Its content is
		// "text of " plus the title, so rows showing it can be matched.
		JSONObject r = StandIn.call("T", "Publish", token(user), "title", title, "data",
				"[{\"type\":0,\"content\":\"text of " + title + "\"}]");
		// Both calls are opt* lookups, so a response without data or id yields 0 rather than
		// throwing.
		return r.optJSONObject("data").optInt("id");
	}

	/**
	 * keyValues alternate key and value, as in call(me, "AddIdol", "uid", "42").
	 */
	public static JSONObject call(JSONObject user, String action, String... keyValues) {
		return StandIn.call("T", action, token(user), keyValues);
	}

	public static MainActivity main() {
		return Screens.open(MainActivity.class, new Intent());
	}

	public static ListViewController controller(Activity screen, int id) {
		// The view under that id must be a ListViewController; any other view type throws
		// ClassCastException here.
		return (ListViewController) screen.findViewById(id);
	}

	/** Waits until the list holds at least n rows (headers and footers not counted). */
	public static ListViewController awaitRows(Activity screen, int id, int n) throws Exception {
		ListViewController c = controller(screen, id);
		// Also waiting for !isLoading keeps tests from reading rows while a load is still
		// replacing them.
		Screens.await(() -> !c.isLoading() && c.getListViewAdapter().getCount() >= n);
		return c;
	}

	/** A fresh row view of the adapter's item at the position, bound as the list binds it. */
	public static View row(ListViewController c, int position) {
		// A null convertView makes the adapter build a new row. The throwaway ListView parent
		// keeps that row off the screen's list.
		return c.getListViewAdapter().getView(position, null, new ListView(c.getContext()));
	}

	/** The row on screen for the adapter position (the list lays out first). */
	public static View shownRow(ListView list, int position) {
		// Idling first lets pending layout run so the child exists. getChildAt counts only visible
		// children, so the header count is added and the first visible position taken off. For
		// example, one header, first visible 0 and position 2 give child 3.
		idle(100);
		return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	public static String rowText(ListViewController c, int position) {
		return Screens.texts(row(c, position)).toString();
	}

	/** Drags the list down past the threshold and lets go, as a pull to refresh. */
	public static void pullDown(ListViewController c, ListView list) {
		// Pending main-thread work runs first so the list is laid out before the drag starts.
		shadowOf(Looper.getMainLooper()).idle();
		// The moves grow from 10 to 800 pixels down, and the release also happens at 800.
		float[] ys = { 10, 20, 40, 800 };
		for (float y : ys) {
			c.onTouch(list, MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 0, y, 0));
		}
		c.onTouch(list, MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 800, 0));
	}

	/** Waits for a toast with the text. */
	public static void awaitToast(String text) throws Exception {
		// Only the latest toast is compared, so a matching toast that a later one replaced does
		// not count.
		Screens.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Picks an entry of the newest list dialog (the row menu, DialogUtils). */
	public static void choose(int position) {
		Dialog d = ShadowDialog.getLatestDialog();
		ListView items = (ListView) d.findViewById(R.id.listView1);
		// The position doubles as the item id; the clicked view is null.
		items.performItemClick(null, position, position);
	}

	/** Answers the newest confirm dialog with its positive button. */
	public static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_positive_button).performClick();
	}

	public static void idle(long ms) {
		// idleFor advances the paused main looper's clock and runs tasks due in that span. Timed
		// posts such as polls or carousel paging therefore fire without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
