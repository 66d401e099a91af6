/*
 * Checks the system-message list a new user sees. The first message's text holds a link that opens
 * a web page. Tapping an unread message marks it read on the server and hides its dot, and a
 * confirmed long press deletes a message. Rebinding a reused row with an empty title must clear
 * the old title.
 */
package com.calterio.tripnote.activity.main.message;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calterio.tripnote.R;
import com.calterio.tripnote.Screens;
import com.calterio.tripnote.activity.main.MainActivity;
import com.calterio.tripnote.activity.main.MainScreens;
import com.calterio.tripnote.activity.main.message.sysmsg.SysMsgItem;
import com.calterio.wengbase.html5.Html5Activity;
import com.calterio.wengbase.listviewcontroller.ListViewController;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SysMsgTest {

	@Test
	public void richTextTapReadsLongPressDeletes() throws Exception {
		JSONObject me = MainScreens.loggedIn();
		MainActivity main = MainScreens.main();
		Screens.click(main, R.id.main_tab_message);
		Screens.click(main, R.id.topbar_recommendation_button);
		// No setup is done; a new user already has at least two system messages.
		ListViewController list = MainScreens.awaitRows(main, R.id.list_pulldown_view, 2);
		ListView listView = (ListView) main.findViewById(R.id.note_listview);

		View row = MainScreens.shownRow(listView, 0);
		TextView content = (TextView) row.findViewById(R.id.sysmes_item_content);
		assertEquals("欢迎来到旅行笔记！看看官方网站，或者写下第一篇游记。", content.getText().toString());
		((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
		assertEquals(Html5Activity.class.getName(), Screens.awaitStarted().getComponent().getClassName());

		// tap an unread one: read on the server, its dot goes
		row.performClick();
		// The server's first message must read isread 1 and the row's dot must be gone; both are
		// rechecked until true.
		Screens.await(() -> msgs(me).getJSONObject(0).getInt("isread") == 1
				&& MainScreens.shownRow(listView, 0).findViewById(R.id.sysmes_item_isread).getVisibility() == View.GONE);

		// long press, confirm: deleted
		MainScreens.shownRow(listView, 1).performLongClick();
		Screens.awaitDialog(main.getString(R.string.del_sys_hint)).findViewById(R.id.alert_dialog_positive_button).performClick();
		// The list and the server must each be down to one message.
		Screens.await(() -> list.getListViewAdapter().getCount() == 1 && msgs(me).length() == 1);

		// an empty title does not keep the recycled row's title
		View recycled = MainScreens.row(list, 0);
		assertEquals("欢迎", ((TextView) recycled.findViewById(R.id.sysmes_title)).getText().toString());
		((SysMsgItem) list.getListViewAdapter().getItem(0)).title = "";
		list.getListViewAdapter().getView(0, recycled, listView);
		assertEquals("", ((TextView) recycled.findViewById(R.id.sysmes_title)).getText().toString());
	}

	private static JSONArray msgs(JSONObject me) throws Exception {
		// start "0" asks for the first page of the user's system messages.
		return MainScreens.call(me, "GetMsgList", "start", "0").getJSONObject("data").getJSONArray("list");
	}
}
