/*
 * Checks the comments screen for a note. The screen starts with one comment from the note's
 * author, and its title shows the count. Tapping that comment's action sets up a reply to the
 * author. A reply and then a plain comment are sent, and the server stores a touser only on the
 * reply. The action on row 0 then deletes a comment. A reused row must hide the quote image when
 * it is rebound to a text quote.
 */
package com.calterio.tripnote.activity.main.message.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calterio.tripnote.R;
import com.calterio.tripnote.Screens;
import com.calterio.tripnote.activity.main.MainScreens;
import com.calterio.tripnote.storage.model.NoteModel;
import com.calterio.wengbase.listviewcontroller.ListViewController;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

	private static String title(CommentsActivity screen) {
		return ((TextView) screen.findViewById(R.id.topbar_centertext)).getText().toString();
	}

	private static void send(CommentsActivity screen, ListViewController list, String text, int rows) throws Exception {
		Screens.type(screen, R.id.comment_sendmsg, text);
		Screens.click(screen, R.id.comment_sendbtn);
		// Each send is done only when loading has stopped and the list holds the given number of
		// rows.
		Screens.await(() -> !list.isLoading() && list.getListViewAdapter().getCount() == rows);
	}

	@Test
	public void sendReplyAndDeleteComments() throws Exception {
		MainScreens.loggedIn();
		JSONObject ta = MainScreens.user("ta");
		NoteModel note = new NoteModel();
		note.id = MainScreens.publish(ta, "commented");
		MainScreens.call(ta, "Comment", "id", "" + note.id, "content", "hello from ta");
		CommentsActivity screen = Screens.open(CommentsActivity.class, new Intent().putExtra("note", note));
		ListViewController list = MainScreens.awaitRows(screen, R.id.comments_list_view, 1);
		// The title carries the comment count, one here.
		assertEquals("评论(1)", title(screen));

		MainScreens.row(list, 0).findViewById(R.id.comment_action).performClick();
		// The reply target shows up as the input hint naming "ta".
		assertTrue(((TextView) screen.findViewById(R.id.comment_sendmsg)).getHint().toString().contains("ta"));
		send(screen, list, "a reply", 2);
		send(screen, list, "a comment", 3);
		assertEquals("评论(3)", title(screen));
		// The server lists the newest first: the plain comment at 0 has no touser, and the reply
		// at 1 names ta.
		JSONArray shown = MainScreens.call(ta, "GetComment", "id", "" + note.id).getJSONObject("data").getJSONArray("list");
		assertFalse(shown.getJSONObject(0).has("touser"));
		assertEquals("ta", shown.getJSONObject(1).getJSONObject("touser").getString("uname"));

		// This time the action deletes rather than replies, which shows as the title count falling
		// to two.
		MainScreens.row(list, 0).findViewById(R.id.comment_action).performClick();
		Screens.await(() -> "评论(2)".equals(title(screen)));
		assertEquals(2, list.getListViewAdapter().getCount());
		// The server's total must also fall to two.
		Screens.await(() -> MainScreens.call(ta, "GetComment", "id", "" + note.id).toString().contains("\"total\":2"));

		// a row used again for a comment quoting text shows no image
		CommentItem image = new CommentItem(), text = new CommentItem();
		// One comment quotes an image, with its width and height in exinfo; the other quotes plain
		// text.
		image.parse(new JSONObject("{time:1,data:[[\"quote\",{type:image,data:'http://img.standin.example/q.jpg',exinfo:{w:1,h:1}}]]}"));
		text.parse(new JSONObject("{time:1,data:[[\"quote\",{type:text,data:quoted}]]}"));
		list.getModel().getItems().add(0, image);
		list.getModel().getItems().add(1, text);
		// resetAdapter makes the two added items show as rows 0 and 1.
		list.resetAdapter();
		View row = MainScreens.row(list, 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.comment_quote_image).getVisibility());
		// Row 0's view is passed as convertView for the text quote, so the image it showed must be
		// hidden.
		row = list.getListViewAdapter().getView(1, row, null);
		assertEquals(View.GONE, row.findViewById(R.id.comment_quote_image).getVisibility());
	}
}
