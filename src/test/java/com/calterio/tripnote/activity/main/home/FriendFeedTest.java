/*
 * Checks the friend feed on the home tab. The user follows another account, that account publishes
 * a note, and the feed must show exactly that note. Taps on the row's avatar, comment and ding
 * controls must then start the friend's note list, start the comments screen for that note, and
 * lead to a vote that disables the button.
 */
package com.calterio.tripnote.activity.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.calterio.tripnote.R;
import com.calterio.tripnote.Screens;
import com.calterio.tripnote.activity.main.MainActivity;
import com.calterio.tripnote.activity.main.MainScreens;
import com.calterio.tripnote.activity.main.message.note.CommentsActivity;
import com.calterio.tripnote.activity.main.my.FriendNoteListActivity;
import com.calterio.tripnote.storage.model.NoteModel;
import com.calterio.wengbase.listviewcontroller.ListViewController;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FriendFeedTest {

	@Test
	public void feedShowsNotesOfFollowedUsersWithAvatarCommentsAndDing() throws Exception {
		JSONObject me = MainScreens.loggedIn();
		JSONObject friend = MainScreens.user("friend");
		// Following and publishing happen before MainActivity opens, so the first feed request
		// already sees the note.
		MainScreens.call(me, "AddIdol", "uid", friend.getString("uid"));
		int noteId = MainScreens.publish(friend, "feed note");
		MainActivity main = MainScreens.main();
		Screens.click(main, R.id.topbar_friend_layout);
		ListViewController feed = MainScreens.controller(main, R.id.list_pulldown_view);
		// Exactly one row, not at least one: a fresh user follows only this friend, so any extra
		// row fails the test.
		Screens.await(() -> !feed.isLoading() && feed.getListViewAdapter().getCount() == 1);
		assertTrue(MainScreens.rowText(feed, 0).contains("发布了游记"));
		assertTrue(MainScreens.rowText(feed, 0).contains("feed note"));

		// The laid-out row is used so the clicks go through the listeners the list bound on
		// screen.
		View row = MainScreens.shownRow((ListView) main.findViewById(R.id.note_listview), 0);
		row.findViewById(R.id.portrait).performClick();
		Intent started = Screens.awaitStarted();
		assertEquals(FriendNoteListActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(friend.getString("uid"), started.getStringExtra("uid"));
		row.findViewById(R.id.comment).performClick();
		started = Screens.awaitStarted();
		assertEquals(CommentsActivity.class.getName(), started.getComponent().getClassName());
		// The note travels as a Parcelable NoteModel, and its id must be the one publish returned.
		assertEquals(noteId, ((NoteModel) started.getParcelableExtra("note")).id);

		View ding = row.findViewById(R.id.ding);
		ding.performClick();
		MainScreens.awaitToast("顶成功");
		// Waits rather than asserts, because the button is disabled after the vote's answer, which
		// may land after the toast.
		Screens.await(() -> !ding.isEnabled());
	}
}
