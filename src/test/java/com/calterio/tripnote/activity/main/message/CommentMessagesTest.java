/*
 * Checks the comment-message list in the messages tab. Comments on the user's own notes appear as
 * rows naming the commenter, the comment and the note title. Tapping a row marks it read and opens
 * the comments screen. A row about a note published with a url opens a web page instead.
 */
package com.calterio.tripnote.activity.main.message;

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
import com.calterio.tripnote.activity.main.message.note.InfoMessage;
import com.calterio.tripnote.storage.model.NoteModel;
import com.calterio.wengbase.html5.Html5Activity;
import com.calterio.wengbase.listviewcontroller.ListViewController;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommentMessagesTest {

	@Test
	public void tapReadsThenOpensCommentsOrPage() throws Exception {
		JSONObject me = MainScreens.loggedIn();
		JSONObject pal = MainScreens.user("pal");
		int note = MainScreens.publish(me, "my trip");
		// Publishing with a url and empty data makes a web note, unlike the text note above.
		int web = MainScreens.call(me, "Publish", "title", "my page", "url", "http://m.tripsite.example/p", "data", "[]")
				.getJSONObject("data").getInt("id");
		MainScreens.call(pal, "Comment", "id", "" + web, "content", "nice page");
		// This comment is made last, and the test expects it in row 0, with the web note's comment
		// in row 1.
		MainScreens.call(pal, "Comment", "id", "" + note, "content", "nice");
		MainActivity main = MainScreens.main();
		Screens.click(main, R.id.main_tab_message);
		ListViewController list = MainScreens.awaitRows(main, R.id.list_pulldown_view, 2);
		ListView listView = (ListView) main.findViewById(R.id.note_listview);
		String text = MainScreens.rowText(list, 0);
		assertTrue(text, text.contains("pal") && text.contains("nice") && text.contains("my trip"));

		// performItemClick positions include header views, so adapter position 0 sits at the
		// header count.
		int at = listView.getHeaderViewsCount();
		listView.performItemClick(MainScreens.shownRow(listView, 0), at, 0);
		Intent started = Screens.awaitStarted();
		assertEquals(CommentsActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(note, ((NoteModel) started.getParcelableExtra("note")).id);
		// Both the item's read flag and its unread dot on screen must change, after any reload has
		// finished.
		Screens.await(() -> !list.isLoading() && ((InfoMessage) list.getListViewAdapter().getItem(0)).read
				&& MainScreens.shownRow(listView, 0).findViewById(R.id.topicmsg_unread).getVisibility() == View.GONE);

		// a message about a web note opens its page
		InfoMessage item = (InfoMessage) list.getListViewAdapter().getItem(1);
		listView.performItemClick(MainScreens.shownRow(listView, 1), at + 1, 0);
		started = Screens.awaitStarted();
		assertEquals(Html5Activity.class.getName(), started.getComponent().getClassName());
		// The started url is the item's link appended to a fixed host prefix.
		assertEquals("http://youji.m.tripsite.example" + item.link, started.getStringExtra("url"));
	}
}
