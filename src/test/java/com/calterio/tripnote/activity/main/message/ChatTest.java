/*
 * Checks the private chat with another user. The chat opens on the newest ten messages, and a pull
 * at the top brings in the older ones before them. Sending shows the new message last, and a timed
 * poll picks up messages that arrive while the chat is open. The back button finishes the screen.
 * StandIn.scheme confirms that the message calls went over https.
 */
package com.calterio.tripnote.activity.main.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.calterio.standin.StandIn;
import com.calterio.tripnote.R;
import com.calterio.tripnote.Screens;
import com.calterio.tripnote.activity.main.MainScreens;
import com.calterio.tripnote.activity.main.message.primsg.ReplyDetilActivity;
import com.calterio.wengbase.listviewcontroller.ListViewController;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	@Test
	public void newestTenOlderOnPullSendPollAndBack() throws Exception {
		JSONObject me = MainScreens.loggedIn();
		JSONObject pal = MainScreens.user("pal");
		// Eleven messages from pal plus one own make twelve. The newest ten run from p3 to "mine",
		// so row 0 shows p3 and row 9 shows "mine".
		for (int i = 1; i <= 11; i++) {
			MainScreens.call(pal, "SendPrivateMessage", "touid", me.getString("uid"), "content", "p" + i);
		}
		MainScreens.call(me, "SendPrivateMessage", "touid", pal.getString("uid"), "content", "mine");
		Intent intent = new Intent().putExtra("uid", pal.getString("uid")).putExtra("uname", "pal");
		// setup drives the activity through create, start and resume, and the controller is kept
		// so the test can pause the activity at the end.
		ActivityController<ReplyDetilActivity> screen = Robolectric.buildActivity(ReplyDetilActivity.class, intent).setup();
		ReplyDetilActivity chat = screen.get();
		ListViewController list = MainScreens.awaitRows(chat, R.id.replydetil_list_view, 10);
		assertEquals(10, list.getListViewAdapter().getCount());
		assertEquals("https", StandIn.scheme("GetPrivateMessage"));
		assertTrue(Screens.texts(MainScreens.row(list, 0)).contains("p3"));
		View own = MainScreens.row(list, 9);
		assertTrue(Screens.texts(own).contains("mine"));
		// An own message shows the self layout and hides the from layout.
		assertEquals(View.VISIBLE, own.findViewById(R.id.replydetil_self_layout).getVisibility());
		assertEquals(View.GONE, own.findViewById(R.id.replydetil_from_layout).getVisibility());

		// scroll up to the oldest shown, then pull
		ListView listView = (ListView) chat.findViewById(R.id.replydetil_listview);
		// The list is scrolled to its top and laid out before the pull, because the pull is meant
		// to load older messages from there.
		listView.setSelection(0);
		MainScreens.idle(100);
		MainScreens.pullDown(list, listView);
		// Twelve rows is every message, so the oldest, p1, is now first.
		MainScreens.awaitRows(chat, R.id.replydetil_list_view, 12);
		assertTrue(Screens.texts(MainScreens.row(list, 0)).contains("p1"));

		Screens.type(chat, R.id.replydetil_sendmsg, "hi pal");
		Screens.click(chat, R.id.replydetil_sendbtn);
		Screens.await(() -> !list.isLoading() && Screens.texts(MainScreens.row(list, list.getListViewAdapter().getCount() - 1)).contains("hi pal"));
		// After sending the count is ten again, not thirteen, so the list shows only the newest
		// ten after a send.
		assertEquals(10, list.getListViewAdapter().getCount());
		assertEquals("https", StandIn.scheme("SendPrivateMessage"));

		// the 10 s poll brings a new message while shown
		MainScreens.call(pal, "SendPrivateMessage", "touid", me.getString("uid"), "content", "later");
		// Up to 300 rounds of 50 ms looper time come to 15 s, more than the 10 s poll. The real
		// sleep gives the request thread time to answer.
		for (int i = 0; i < 300 && !Screens.texts(MainScreens.row(list, 9)).contains("later"); i++) {
			MainScreens.idle(50);
			Thread.sleep(50);
		}
		assertTrue(Screens.texts(MainScreens.row(list, 9)).contains("later"));

		Screens.click(chat, R.id.topbar_leftbutton);
		assertTrue(chat.isFinishing());
		// The activity is paused after finishing so its lifecycle moves on past the back press.
		screen.pause();
	}
}
