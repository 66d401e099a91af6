package com.calterio.tripnote.activity.friendlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calterio.tripnote.R;
import com.calterio.tripnote.Screens;
import com.calterio.tripnote.activity.main.MainScreens;
import com.calterio.tripnote.activity.main.my.FriendNoteListActivity;
import com.calterio.wengbase.listviewcontroller.ListViewController;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FriendListTest {

	private static String rows(FriendListActivity screen) {
		// Joins the text of every adapter row into one string, so checks for names can match any
		// row.
		ListViewController list = MainScreens.controller(screen, R.id.list_pulldown_view);
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < list.getListViewAdapter().getCount(); i++) {
			all.append(MainScreens.rowText(list, i));
		}
		return all.toString();
	}

	@Test
	public void fansAndFollowingOfAUserEachOpenTheirNotes() throws Exception {
		MainScreens.loggedIn();
		JSONObject ta = MainScreens.user("ta");
		JSONObject fan = MainScreens.user("fanX");
		JSONObject idol = MainScreens.user("idol");
		MainScreens.call(fan, "AddIdol", "uid", ta.getString("uid"));
		MainScreens.call(ta, "AddIdol", "uid", idol.getString("uid"));
		MainScreens.publish(ta, "note");

		FriendNoteListActivity notes = Screens.open(FriendNoteListActivity.class,
				new Intent().putExtra("uid", ta.getString("uid")));
		// The one note published above must appear before the fans tab is clicked.
		MainScreens.awaitRows(notes, R.id.list_pulldown_view, 1);
		Screens.click(notes, R.id.fans);
		FriendListActivity screen = (FriendListActivity) Screens.open(Screens.awaitStarted());
		Screens.await(() -> rows(screen).contains("fanX"));
		Screens.click(screen, R.id.topbar_focus_layout);
		// The switch must both bring in idol and drop fanX, so the list is replaced rather than
		// added to.
		Screens.await(() -> rows(screen).contains("idol") && !rows(screen).contains("fanX"));

		MainScreens.row(MainScreens.controller(screen, R.id.list_pulldown_view), 0).performClick();
		Intent started = Screens.awaitStarted();
		assertEquals(FriendNoteListActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(idol.getString("uid"), started.getStringExtra("uid"));
		// Opening a user from the list closes the list screen.
		assertTrue(screen.isFinishing());

		// offline, another user's fans list does not show the list cached before
		JSONObject other = MainScreens.user("other");
		MainScreens.offline(true);
		FriendListActivity next = Screens.open(FriendListActivity.class,
				new Intent().putExtra("uid", other.getString("uid")).putExtra("index", 1));
		MainScreens.idle(500);
		MainScreens.offline(false);
		assertFalse(rows(next).contains("fanX"));
	}
}
