/*
 * Checks the private-thread list in the messages tab. A message from another user makes one
 * thread. Tapping the thread changes the row's background and opens the chat with that user's uid
 * and name. A long press followed by confirming the dialog deletes the thread on screen and on the
 * server.
 */
package com.calterio.tripnote.activity.main.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import com.calterio.standin.StandIn;
import com.calterio.tripnote.R;
import com.calterio.tripnote.Screens;
import com.calterio.tripnote.activity.main.MainActivity;
import com.calterio.tripnote.activity.main.MainScreens;
import com.calterio.tripnote.activity.main.message.primsg.ReplyDetilActivity;
import com.calterio.wengbase.listviewcontroller.ListViewController;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivateThreadsTest {

	@Test
	public void unreadThreadOpensChatAndLongPressDeletes() throws Exception {
		JSONObject me = MainScreens.loggedIn();
		JSONObject pal = MainScreens.user("pal");
		MainScreens.call(pal, "SendPrivateMessage", "touid", me.getString("uid"), "content", "hello");
		MainActivity main = MainScreens.main();
		Screens.click(main, R.id.main_tab_message);
		Screens.click(main, R.id.topbar_friend_layout);
		ListViewController list = MainScreens.awaitRows(main, R.id.list_pulldown_view, 1);
		ListView listView = (ListView) main.findViewById(R.id.note_listview);
		assertEquals("https", StandIn.scheme("GetPrivateThreadList"));
		// Before the tap, the row's background is not a plain ColorDrawable.
		assertFalse(background(listView) instanceof ColorDrawable);

		int at = listView.getHeaderViewsCount();
		listView.performItemClick(MainScreens.shownRow(listView, 0), at, 0);
		// The tap swaps the background to a ColorDrawable straight away, before the chat has
		// started.
		assertTrue(background(listView) instanceof ColorDrawable);
		Intent started = Screens.awaitStarted();
		assertEquals(ReplyDetilActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(pal.getString("uid"), started.getStringExtra("uid"));
		assertEquals("pal", started.getStringExtra("uname"));

		// The long press goes straight to the list's listener, with the position counting header
		// views.
		listView.getOnItemLongClickListener().onItemLongClick(listView, MainScreens.shownRow(listView, 0), at, 0);
		Screens.awaitDialog(main.getString(R.string.del_pri_hint)).findViewById(R.id.alert_dialog_positive_button).performClick();
		Screens.await(() -> !list.isLoading() && list.getListViewAdapter().getCount() == 0);
		// The server's thread list must be empty too, so the delete reached the server, not only
		// the screen.
		assertEquals(0, MainScreens.call(me, "GetPrivateThreadList").getJSONObject("data").getJSONArray("list").length());
	}

	private static Object background(ListView listView) {
		// The background is read from the inner item layout of the row on screen.
		return MainScreens.shownRow(listView, 0).findViewById(R.id.replymsg_list_item).getBackground();
	}
}
