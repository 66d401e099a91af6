/*
 * Tests the web-page note viewer, which is opened with a NoteModel in the "note" extra. The first
 * test parses another user's page note from the server, waits for the header, and checks the
 * loaded page, the author, the hidden edit button and a vote. The second test opens an id no note
 * was published under, then does the same while offline. Each time it expects the matching toast,
 * with the loading dialog dismissed.
 */
package com.calterio.tripnote.activity.publish.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.calterio.tripnote.R;
import com.calterio.tripnote.Screens;
import com.calterio.tripnote.activity.main.MainScreens;
import com.calterio.tripnote.activity.main.message.note.CommentsActivity;
import com.calterio.tripnote.storage.model.NoteModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewH5TripTest {

	@Test
	public void webNoteShowsItsPageAuthorAndCountsAndTakesAVote() throws Exception {
		JSONObject me = MainScreens.loggedIn();
		JSONObject ta = MainScreens.user("ta");
		String page = "http://m.travelnote.example/page/8.html";
		// An empty data array gives a note with only a page.
		int id = MainScreens.call(ta, "Publish", "title", "web", "url", page, "data", "[]").getJSONObject("data").getInt("id");
		NoteModel note = new NoteModel();
		// The note is parsed from a fetch made as the viewing user, the same shape the viewer
		// would receive from a list.
		note.parse(MainScreens.call(me, "Get", "id", "" + id).getJSONObject("data"));
		ViewH5TripActivity screen = Screens.open(ViewH5TripActivity.class, new Intent().putExtra("note", note));

		View header = screen.findViewById(R.id.header_id);
		// The header stays hidden until the note's details have loaded.
		Screens.await(() -> header.getVisibility() == View.VISIBLE);
		assertEquals(page, shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
		assertTrue(Screens.texts(header).contains(ta.getString("name")));
		// The edit button is GONE here for another user's note.
		assertEquals(View.GONE, screen.findViewById(R.id.edit_button).getVisibility());
		TextView votes = (TextView) screen.findViewById(R.id.d_num);
		assertEquals("0", votes.getText().toString());

		votes.performClick();
		Screens.await(() -> votes.getText().toString().equals("1"));
		Screens.click(screen, R.id.c_num);
		assertEquals(CommentsActivity.class.getName(), Screens.awaitStarted().getComponent().getClassName());
	}

	@Test
	public void webNoteThatCannotLoadSaysSoAndStopsLoading() throws Exception {
		MainScreens.loggedIn();
		NoteModel note = new NoteModel();
		// Only the id is set; no note in this test was published under it.
		note.id = 987654;
		ViewH5TripActivity gone = Screens.open(ViewH5TripActivity.class, new Intent().putExtra("note", note));
		Screens.await(() -> gone.getString(R.string.not_exist).equals(ShadowToast.getTextOfLatestToast()));
		// In both failure cases the loading dialog must already be dismissed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		MainScreens.offline(true);
		try {
			Screens.open(ViewH5TripActivity.class, new Intent().putExtra("note", note));
			Screens.await(() -> "无法建立到服务器的连接，请检查网络。".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			MainScreens.offline(false);
		}
	}
}
