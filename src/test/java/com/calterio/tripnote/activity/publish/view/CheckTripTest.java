/*
 * Opens published notes in CheckTripActivity and checks what each shows. The first test publishes
 * a four-section trip as the logged-in user. It checks the author, title, text, counts, the
 * visible edit button and free rotation, then votes and follows the comments, share and edit
 * actions. Editing copies the note into a local draft and finishes the viewer. The second test
 * opens another user's page note published with audit set. It loads the page in the WebView, hides
 * the section list and the edit button, locks portrait, and refuses to share.
 */
package com.calterio.tripnote.activity.publish.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.calterio.tripnote.R;
import com.calterio.tripnote.Screens;
import com.calterio.tripnote.activity.main.MainScreens;
import com.calterio.tripnote.activity.main.message.note.CommentsActivity;
import com.calterio.tripnote.activity.publish.PublishBaseActivity;
import com.calterio.tripnote.share.ShareActivity;
import com.calterio.tripnote.storage.dao.NoteContentDao;
import com.calterio.tripnote.storage.dao.NoteDao;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CheckTripTest {

	private static String text(CheckTripActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void ownNoteShowsAuthorSectionsAndCountsTakesAVoteAndOpensCommentsShareAndTheEditor() throws Exception {
		JSONObject me = MainScreens.loggedIn();
		int id = TripScreens.publishTrip(me, "Beijing");
		CheckTripActivity screen = TripScreens.open(id);

		ListView list = (ListView) screen.findViewById(R.id.publish_listView);
		// Header views are subtracted so that only the four sections are counted.
		assertEquals(4, list.getAdapter().getCount() - list.getHeaderViewsCount());
		// Joins the texts under the list with those of the first section row, which is built
		// through the adapter at the first index after the headers.
		String shown = Screens.texts(list).toString() + Screens.texts(list.getAdapter().getView(list.getHeaderViewsCount(), null, list));
		assertTrue(shown, shown.contains(me.getString("name")) && shown.contains("Beijing") && shown.contains("day one"));
		// A new note starts with no comments.
		assertEquals("0", text(screen, R.id.c_num));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.edit_button).getVisibility());
		// its pictures are landscape, so the server lets it turn
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, screen.getRequestedOrientation());

		Screens.click(screen, R.id.d_num);
		// The vote count changes only after the server answers, so the test waits and then
		// confirms the server stored the vote.
		Screens.await(() -> text(screen, R.id.d_num).equals("1"));
		assertEquals(1, MainScreens.call(me, "Get", "id", "" + id).getJSONObject("data").getInt("vote"));
		Screens.click(screen, R.id.c_num);
		assertEquals(CommentsActivity.class.getName(), Screens.awaitStarted().getComponent().getClassName());
		Screens.click(screen, R.id.share_button);
		Intent share = Screens.awaitStarted();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		// Share passes the server id as the string extra "noteid".
		assertEquals("" + id, share.getStringExtra("noteid"));

		Screens.click(screen, R.id.edit_button);
		Intent edit = Screens.awaitStarted();
		assertEquals(PublishBaseActivity.class.getName(), edit.getComponent().getClassName());
		// The edit intent carries the local id of a new draft that holds the note's title and all
		// four sections.
		long local = edit.getLongExtra("noteId", 0);
		assertEquals("Beijing", NoteDao.queryNoteByLocalId(local).title);
		assertEquals(4, NoteContentDao.queryContentsByNoteId(local).size());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void noteWithAPageShowsItAndOneUnderReviewIsNotShared() throws Exception {
		MainScreens.loggedIn();
		String page = "http://m.travelnote.example/page/7.html";
		// Published by another user with a url and audit "1"; the single text item in data is not
		// shown, because the page replaces the section list.
		JSONObject r = MainScreens.call(MainScreens.user("ta"), "Publish", "title", "web", "url", page, "audit", "1",
				"data", "[{\"type\":0,\"content\":\"text\"}]");
		CheckTripActivity screen = TripScreens.open(r.getJSONObject("data").getLong("id"));

		WebView web = (WebView) screen.findViewById(R.id.webview);
		assertEquals(page, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, screen.findViewById(R.id.publish_listView).getVisibility());
		// The edit button is INVISIBLE for another user's note, whereas this user's own note
		// showed it.
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.edit_button).getVisibility());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
		Screens.click(screen, R.id.share_button);
		MainScreens.awaitToast(screen.getString(R.string.cannot_share));
		// A refused share starts no activity.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
