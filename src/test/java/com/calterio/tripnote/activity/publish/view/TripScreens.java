/*
 * Gives the note-viewing tests a shared setup. publishTrip posts a four-section note through
 * MainScreens.call and returns the server's id for it. open starts CheckTripActivity the way a
 * note row does and waits until the note has loaded.
 */
package com.calterio.tripnote.activity.publish.view;

import android.view.View;

import com.calterio.standin.StandIn;
import com.calterio.tripnote.R;
import com.calterio.tripnote.Screens;
import com.calterio.tripnote.activity.main.MainScreens;

import org.json.JSONObject;

/** Helpers for the note viewing tests: a published trip with places, and its screen. */
public final class TripScreens {
	/**
	 * Both picture addresses start with StandIn.IMG, the same prefix a published note's uploaded
	 * images carry.
	 */
	public static final String PIC_A = StandIn.IMG + "/trip/a.jpg", PIC_B = StandIn.IMG + "/trip/b.jpg";

	/** Publishes, as the user, a note: text, picture at the palace, text, picture at the restaurant. */
	public static int publishTrip(JSONObject user, String title) {
		JSONObject r = MainScreens.call(user, "Publish", "title", title, "data", "[{\"type\":0,\"content\":\"day one\"},"
				+ "{\"type\":1,\"content\":\"" + PIC_A + "\",\"poiid\":\"p101\",\"poiname\":\"故宫博物院\",\"lat\":39.9163,\"lng\":116.3972},"
				+ "{\"type\":0,\"content\":\"lunch\"},"
				+ "{\"type\":1,\"content\":\"" + PIC_B + "\",\"poiid\":\"p103\",\"poiname\":\"全聚德烤鸭店\",\"lat\":39.8994,\"lng\":116.3977}]");
		// Returns the id from the response's data object; callers pass it to open.
		return r.optJSONObject("data").optInt("id");
	}

	/** Opens the note as a note row does, and waits until it is loaded. */
	public static CheckTripActivity open(long id) throws Exception {
		CheckTripActivity.start(Screens.host(), id);
		// Builds the activity from the intent that start queued on the host.
		CheckTripActivity screen = (CheckTripActivity) Screens.open(Screens.awaitStarted());
		// the web view is hidden until the note is there; then it shows a page or makes room for the sections
		Screens.await(() -> screen.findViewById(R.id.webview).getVisibility() != View.INVISIBLE);
		return screen;
	}
}
