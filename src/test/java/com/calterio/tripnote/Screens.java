package com.calterio.tripnote;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calterio.standin.StandIn;
import com.calterio.wengbase.UserAccount;
import com.calterio.wengbase.util.Prefs;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Test helpers: the app as a user meets it, against the API stand-in. */
public final class Screens {
	private static int users;

	/** Starts the stand-in, forgets the saved user and fills AppConfig as the start screen does. */
	public static Application fresh() {
		StandIn.start();
		Application app = RuntimeEnvironment.getApplication();
		// Prefs must be initialised with the app before clear() can empty it. appInitializer then
		// runs after the old user is gone.
		Prefs.init(app);
		Prefs.clear();
		TripnoteApp.getInstance().appInitializer.init();
		return app;
	}

	/** Registers a new user on the stand-in; returns its login name (password "pw"). */
	public static String newUser() {
		String name = "u" + (++users) + "_" + System.nanoTime();
		StandIn.register(name, "pw", name);
		return name;
	}

	/** Registers a new user and logs the app in as that user, as a login would. */
	public static JSONObject loggedIn() {
		String name = "u" + (++users) + "_" + System.nanoTime();
		JSONObject data = StandIn.register(name, "pw", name);
		UserAccount user = new UserAccount();
		user.parse(data);
		AppConfig.account.updateFrom(user);
		return data;
	}

	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start and resume and makes it visible, so its
		// views exist and its start-up requests are sent.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** A screen to start others from, as the app's screens do. */
	public static Activity host() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Opens the screen that the given started intent names. */
	@SuppressWarnings("unchecked")
	public static Activity open(Intent started) throws Exception {
		// The intent must name a component whose class is an Activity. An implicit intent has no
		// component and throws here.
		return open((Class<Activity>) Class.forName(started.getComponent().getClassName()), started);
	}

	/**
	 * Waits for the start screen's set-up thread (InitTask), which its 1 s delay is meant to cover.
	 */
	public static void awaitInit() throws InterruptedException {
		// The first two rounds always sleep, giving the set-up thread time to appear. After that
		// the loop waits while it runs, for at most 400 × 25 ms = 10 s.
		for (int i = 0; i < 400 && (i < 2 || initRunning()); i++) {
			Thread.sleep(25);
		}
	}

	private static boolean initRunning() {
		// A thread counts as running InitTask if any frame of any thread's stack belongs to that
		// class.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().equals("com.calterio.tripnote.activity.InitTask")) {
					return true;
				}
			}
		}
		return false;
	}

	/** Runs the main looper until the condition holds (requests come back on real threads). */
	public static <T> T await(Callable<T> condition) throws Exception {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T value = condition.call();
			// Any value other than null or false ends the wait, so a condition can return the
			// thing it waited for.
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			Thread.sleep(25);
		}
		// fail throws, so the return after it never runs.
		fail("timed out");
		return null;
	}

	public static Intent awaitStarted() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Each call takes the intent off the started list, so two calls return two different
		// screens.
		return await(() -> shadowOf(app).getNextStartedActivity());
	}

	/** The newest dialog, once it shows the given text. */
	public static Dialog awaitDialog(String text) throws Exception {
		return await(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// The match is on the text of the whole list, so a text that spans two entries can
			// also match.
			return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).toString().contains(text) ? d : null;
		});
	}

	/** The texts of the shown TextViews (and buttons, edit boxes) under the view. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// INVISIBLE and GONE views skip their whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			if (text.getText().length() > 0) {
				out.add(text.getText().toString());
			} else if (text.getHint() != null && text.getHint().length() > 0) {
				out.add("[" + text.getHint() + "]");
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/**
	 * Assumes the id exists on the screen and is a TextView; otherwise this throws.
	 */
	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		// performClick runs the view's click listener at once, on this thread.
		activity.findViewById(id).performClick();
	}
}
