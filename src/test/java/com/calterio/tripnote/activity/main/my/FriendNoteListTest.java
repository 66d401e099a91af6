/*
 * Drives FriendNoteListActivity, which lists one user's notes under a header for that user,
 * through Robolectric. Each test first creates users, notes, follows and votes through MainScreens
 * calls. It then opens the screen with the target's uid and asserts on the header, the rows and
 * the screens that clicks start. open and text are the shared helpers. drag sends a raw vertical
 * gesture straight to the list controller, so its refresh and load-more thresholds can be checked
 * without real scrolling.
 */
package com.calterio.tripnote.activity.main.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calterio.tripnote.R;
import com.calterio.tripnote.Screens;
import com.calterio.tripnote.activity.main.MainScreens;
import com.calterio.tripnote.activity.main.message.primsg.ReplyDetilActivity;
import com.calterio.tripnote.activity.publish.view.CheckTripActivity;
import com.calterio.wengbase.listviewcontroller.ListViewController;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FriendNoteListTest {

	/**
	 * Puts the uid extra that the screen reads into the intent, and returns only once the list has
	 * its first row, so callers can inspect rows at once.
	 */
	private static FriendNoteListActivity open(JSONObject user) throws Exception {
		Intent intent = new Intent().putExtra("uid", user.getString("uid"));
		FriendNoteListActivity screen = Screens.open(FriendNoteListActivity.class, intent);
		MainScreens.awaitRows(screen, R.id.list_pulldown_view, 1);
		return screen;
	}

	/**
	 * Throws ClassCastException if the id does not name a TextView.
	 */
	private static String text(FriendNoteListActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void aUsersNotesUnderTheirProfile() throws Exception {
		MainScreens.loggedIn();
		JSONObject ta = MainScreens.user("ta");
		for (int i = 0; i < 12; i++) {
			MainScreens.publish(ta, "n" + i);
		}
		// Exactly one other user follows ta, so the follower count in the header must read 1.
		MainScreens.call(MainScreens.user("fan"), "AddIdol", "uid", ta.getString("uid"));
		FriendNoteListActivity screen = open(ta);

		assertEquals(ta.getString("name"), text(screen, R.id.topbar_centertext));
		// Each header text ends with its count: 1 from the single AddIdol call above, and 12 from
		// the twelve publishes.
		assertEquals("粉丝1", text(screen, R.id.fans));
		assertEquals("游记12", text(screen, R.id.note));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.msgBtn).getVisibility());
		ListViewController list = MainScreens.controller(screen, R.id.list_pulldown_view);
		ListView listView = (ListView) screen.findViewById(R.id.list);
		// Before any load-more, only the first page of ten of the twelve notes is listed.
		assertEquals(10, list.getListViewAdapter().getCount());
		// after a pull to refresh, "more" goes on where the first page ends
		MainScreens.pullDown(list, listView);
		Screens.await(() -> !list.isLoading());
		list.getPullupGetMoreFooter().performClick();
		Screens.await(() -> !list.isLoading() && list.getListViewAdapter().getCount() == 12);
		// Row 0 holds n11, the note published last, so the list is newest first.
		View row = MainScreens.shownRow(listView, 0);
		assertTrue(Screens.texts(row).contains("n11"));
		assertEquals(View.GONE, row.findViewById(R.id.note_status).getVisibility());

		// awaitStarted hands back the next started intent, so each click's screen is checked
		// before the next click is made.
		row.findViewById(R.id.image).performClick();
		assertEquals(CheckTripActivity.class.getName(), Screens.awaitStarted().getComponent().getClassName());
		Screens.click(screen, R.id.msgBtn);
		// The message button starts the chat screen with ta's uid as its extra.
		Intent chat = Screens.awaitStarted();
		assertEquals(ReplyDetilActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(ta.getString("uid"), chat.getStringExtra("uid"));
		// The top-left button finishes this screen instead of starting another.
		Screens.click(screen, R.id.topbar_leftbutton);
		assertTrue(screen.isFinishing());
	}

	/** One gesture on the list: down and a first move at from, a move to to, then up. */
	private static void drag(ListViewController list, ListView listView, float from, float to) {
		// Pauses before each gesture so that the effects of the previous one have been processed
		// first.
		MainScreens.idle(100);
		// downTime, eventTime and x are all 0 and only y varies, so the controller sees a purely
		// vertical drag of to minus from.
		list.onTouch(listView, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, from, 0));
		// A move at the start position comes before the real displacement, so the distance stays
		// to minus from whether the controller takes its start from the down or from the first
		// move.
		list.onTouch(listView, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, from, 0));
		list.onTouch(listView, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, to, 0));
		list.onTouch(listView, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, to, 0));
	}

	@Test
	public void aShortDragAfterAnEarlierGestureNeitherRefreshesNorLoadsMore() throws Exception {
		MainScreens.loggedIn();
		JSONObject ta = MainScreens.user("ta");
		for (int i = 0; i < 12; i++) {
			MainScreens.publish(ta, "n" + i);
		}
		FriendNoteListActivity screen = open(ta);
		ListViewController list = MainScreens.controller(screen, R.id.list_pulldown_view);
		ListView listView = (ListView) screen.findViewById(R.id.list);
		// at the top: a drag up that pulls nothing, then a short drag down from lower on the list
		drag(list, listView, 10, 5);
		drag(list, listView, 400, 410);
		assertFalse(list.isLoading());
		// at the bottom: a drag down that pulls nothing, then a short drag up from higher on the list
		listView.setSelection(listView.getCount() - 1);
		drag(list, listView, 400, 410);
		// 100 to 95 is a drag up of only 5. Taken from the previous gesture's start at 400, it
		// would be 305.
		drag(list, listView, 100, 95);
		assertFalse(list.isLoading());
	}

	@Test
	public void followAndUnfollowFromTheHeader() throws Exception {
		JSONObject me = MainScreens.loggedIn();
		JSONObject ta = MainScreens.user("ta");
		MainScreens.publish(ta, "note");
		FriendNoteListActivity screen = open(ta);
		// The button starts with the follow label, so ta is not yet followed.
		Screens.await(() -> text(screen, R.id.followBtn).equals(screen.getString(R.string.follow)));

		Screens.click(screen, R.id.followBtn);
		MainScreens.awaitToast("关注成功");
		Screens.await(() -> text(screen, R.id.followBtn).equals(screen.getString(R.string.cancel)));
		// The idol list fetched for me shows that the follow reached the server, apart from what
		// the button shows.
		String idols = MainScreens.call(me, "GetIdoList", "uid", me.getString("uid")).toString();
		assertTrue(idols.contains(ta.getString("name")));

		// The same button now unfollows, and its label goes back to follow.
		Screens.click(screen, R.id.followBtn);
		MainScreens.awaitToast("已取消关注");
		Screens.await(() -> text(screen, R.id.followBtn).equals(screen.getString(R.string.follow)));
	}

	@Test
	public void votingANoteCountsOnceAndTheSecondIsRefused() throws Exception {
		JSONObject me = MainScreens.loggedIn();
		JSONObject ta = MainScreens.user("ta");
		// voted gets one vote from v1 before the screen opens, so its row is fetched with a count
		// of 1.
		int voted = MainScreens.publish(ta, "voted elsewhere");
		MainScreens.publish(ta, "to vote");
		MainScreens.call(MainScreens.user("v1"), "Vote", "id", "" + voted);
		FriendNoteListActivity screen = open(ta);
		ListView list = (ListView) screen.findViewById(R.id.list);
		// me votes only after the rows were fetched, so the list still offers row 1 as not yet
		// voted by me.
		MainScreens.call(me, "Vote", "id", "" + voted);

		// Row 0 is the note published last, to vote, with no votes yet.
		TextView like = (TextView) MainScreens.shownRow(list, 0).findViewById(R.id.ding);
		assertEquals("0", like.getText().toString());
		like.performClick();
		MainScreens.awaitToast("顶成功");
		Screens.await(() -> "1".equals(like.getText().toString()));
		// A successful vote disables the button so the same row cannot send a second vote.
		assertFalse(like.isEnabled());

		TextView other = (TextView) MainScreens.shownRow(list, 1).findViewById(R.id.ding);
		other.performClick();
		MainScreens.awaitToast("你已经顶过了");
		// After the server refuses, the row takes the server's state: two votes, from v1 and me,
		// and a disabled button.
		Screens.await(() -> "2".equals(other.getText().toString()) && !other.isEnabled());
	}
}
