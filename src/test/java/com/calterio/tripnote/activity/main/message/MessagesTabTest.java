/*
 * Checks the messages tab's three sub-tabs and their unread badges. Another user comments twice on
 * the user's note and sends one private message. The app's unread counters must then reach 2, 2
 * and 1, and each badge must show its number. The top bar buttons switch between the comment,
 * system and private-thread lists.
 */
package com.calterio.tripnote.activity.main.message;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.calterio.tripnote.AppConfig;
import com.calterio.tripnote.R;
import com.calterio.tripnote.Screens;
import com.calterio.tripnote.activity.main.MainActivity;
import com.calterio.tripnote.activity.main.MainScreens;
import com.calterio.tripnote.activity.main.message.note.InfoMessageListFragment;
import com.calterio.tripnote.activity.main.message.primsg.PrivateThreadListFragment;
import com.calterio.tripnote.activity.main.message.sysmsg.SysMsgFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessagesTabTest {

	private static String badge(MainActivity main, int id) {
		TextView flag = (TextView) main.findViewById(id);
		// A hidden badge counts as empty, so leftover text in a hidden view cannot pass.
		return flag.getVisibility() == View.VISIBLE ? flag.getText().toString() : "";
	}

	@Test
	public void threeSubTabsWithUnreadBadges() throws Exception {
		JSONObject me = MainScreens.loggedIn();
		JSONObject ta = MainScreens.user("ta");
		int note = MainScreens.publish(me, "mine");
		MainScreens.call(ta, "Comment", "id", "" + note, "content", "nice");
		MainScreens.call(ta, "Comment", "id", "" + note, "content", "again");
		MainScreens.call(ta, "SendPrivateMessage", "touid", me.getString("uid"), "content", "hi");
		MainActivity main = MainScreens.main();
		// The counters are static fields filled by requests started when MainActivity opens, so
		// they are awaited before the tab is shown.
		Screens.await(() -> AppConfig.unreadSys == 2 && AppConfig.unreadInfo == 2 && AppConfig.unreadPrivate == 1);

		Screens.click(main, R.id.main_tab_message);
		MessageMainFragment messages = (MessageMainFragment) main.currentPage();
		// The comment-message list is the sub-tab shown first.
		assertEquals(InfoMessageListFragment.class, messages.getCurrentFragment().getClass());
		assertEquals("2", badge(main, R.id.msg_sys_unread_flag));
		assertEquals("2", badge(main, R.id.msg_topic_unread_flag));
		assertEquals("1", badge(main, R.id.msg_reply_unread_flag));
		Screens.click(main, R.id.topbar_recommendation_button);
		assertEquals(SysMsgFragment.class, messages.getCurrentFragment().getClass());
		Screens.click(main, R.id.topbar_friend_layout);
		assertEquals(PrivateThreadListFragment.class, messages.getCurrentFragment().getClass());
	}
}
