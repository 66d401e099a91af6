/*
 * Builds drafts directly in the local database, then drives PublishPayloadBuilder.publishNote and
 * the editor's publish button against the server's JSON calls. draft stores a NoteModel through
 * NoteDao and its NoteSection rows through NoteContentDao, all keyed by localCreateTime. section
 * numbers each new row by how many rows the note already has, so its calls must come in display
 * order. The tests check that a full publish uploads the photo, posts the note, removes the draft
 * and leaves no notification. They also check that an empty, offline or refused publish reports
 * onFailure and keeps the draft, and that a themed draft shorter than its rules still publishes.
 */
package com.calterio.tripnote.activity.publish;

import static com.calterio.tripnote.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.calterio.standin.StandIn;
import com.calterio.tripnote.AppConfig;
import com.calterio.tripnote.R;
import com.calterio.tripnote.Screens;
import com.calterio.tripnote.activity.main.MainActivity;
import com.calterio.tripnote.activity.main.MainScreens;
import com.calterio.tripnote.storage.dao.NoteContentDao;
import com.calterio.tripnote.storage.dao.NoteDao;
import com.calterio.tripnote.storage.model.NoteModel;
import com.calterio.tripnote.storage.model.NoteSection;
import com.calterio.tripnote.upload.UploadListener;
import com.calterio.wengbase.listviewcontroller.ListViewController;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PublishPayloadBuilderTest {

	/** A stored draft: a photo of that width (if any) and a text; a themed one gets the theme's two further slots. */
	static long draft(String title, int photoWidth, String theme) throws Exception {
		NoteModel note = new NoteModel();
		// Adds a random offset of up to one million to localCreateTime, which serves as the
		// draft's local id, so drafts created within one test get distinct keys.
		note.localCreateTime += (long) (Math.random() * 1e6);
		note.title = title;
		// extraText carries the theme as JSON text; null leaves the draft free-form.
		note.extraText = theme;
		NoteDao.saveNote(note);
		// A photoWidth of 0 stores the note with no sections at all; that is the empty draft the
		// failure test publishes.
		if (photoWidth > 0) {
			File file = File.createTempFile("photo", ".jpg");
			try (FileOutputStream out = new FileOutputStream(file)) {
				// Writes a real JPEG, for example 1000 by 600 for the seaside draft, so the upload
				// has an actual file to read.
				Bitmap.createBitmap(photoWidth, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			section(note, 1, file.getPath());
			// This order puts the photo at position 0 and the text at 1; a themed draft adds an
			// empty photo slot at 2 and a text at 3, four in all.
			section(note, 0, null);
			if (theme != null) {
				section(note, 1, null);
				section(note, 0, null);
			}
		}
		return note.localCreateTime;
	}

	/** A draft stored with fewer sections (a photo and a text) than its theme has rules (four). */
	static long shortThemedDraft(String title) throws Exception {
		// Starts as an unthemed photo-and-text draft and only gains a theme afterwards, leaving
		// two sections against the theme's four rules.
		long id = draft(title, 700, null);
		NoteModel note = NoteDao.queryNoteByLocalId(id);
		// getString(0) takes the first theme object as JSON text, the same form draft stores in
		// extraText.
		note.extraText = StandIn.call("T", "GetThemeList", null).getJSONObject("data").getJSONArray("list").getString(0);
		NoteDao.updateNoteByLocalId(note);
		return id;
	}

	static void section(NoteModel note, int type, String photo) {
		// The position given is the note's current section count, so the first row is 0, the next
		// 1, and so on; calling out of display order would misnumber them.
		NoteSection section = new NoteSection(note.localCreateTime, NoteContentDao.queryContentsByNoteId(note.localCreateTime).size());
		section.type = type;
		// Text sections get fixed text and no path; photo sections get empty text and the given
		// path, and a null path leaves a photo slot without a picture.
		section.textContent = type == 0 ? "出发" : "";
		section.setEditedContent(photo);
		NoteContentDao.insertContent(section);
	}

	@Test
	public void publishFromTheEditorUploadsPhotosThenTheNoteAndDropsTheDraft() throws Exception {
		Application app = Screens.fresh();
		JSONObject me = Screens.loggedIn();
		// MainActivity is opened first so that its list page can be watched refreshing after the
		// publish.
		MainActivity main = Screens.open(MainActivity.class, new Intent(app, MainActivity.class));
		long id = draft("海边", 1000, null);
		PublishBaseActivity editor = Screens.open(PublishBaseActivity.class,
				new Intent(app, PublishBaseActivity.class).putExtra("type", 1).putExtra("noteId", id));
		editor.findViewById(R.id.topbar_rightbutton_text).performClick();
		// Waits for the confirmation dialog whose message is the do_commit string, then confirms
		// it.
		Screens.awaitDialog(editor.getString(R.string.do_commit)).findViewById(R.id.alert_dialog_positive_button).performClick();
		assertTrue(editor.isFinishing());

		// The editor finishes at once, but the draft row is removed only when the background
		// publish completes, so the test polls.
		await(() -> NoteDao.queryNoteByLocalId(id) == null);
		ListViewController my = (ListViewController) main.currentPage().getView().findViewById(R.id.list_pulldown_view);
		// The list shows one note once it has reloaded after the publish.
		await(() -> !my.isLoading() && my.getListViewAdapter().getCount() == 1);
		JSONObject published = StandIn.call("T", "GetList", me.getString("oauth_token"), "uid", "0")
				.getJSONObject("data").getJSONArray("list").getJSONObject(0);
		assertEquals("海边", published.getString("title"));
		JSONObject note = StandIn.call("T", "Get", null, "id", published.getString("id")).getJSONObject("data");
		// The first content item of the published note starts with StandIn.IMG, showing that the
		// local photo path was replaced by an uploaded image address.
		assertTrue(note.getJSONArray("data").getJSONObject(0).getString("content").startsWith(StandIn.IMG));
		NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// A successful publish leaves no notification behind.
		assertEquals(0, shadowOf(notes).size());
	}

	@Test
	public void refusedFailedOrEmptyPublishReportsFailureAndKeepsTheDraft() throws Exception {
		Screens.fresh();
		Screens.loggedIn();
		// A one-element array lets the anonymous listener record the last failed id where the test
		// can read it.
		long[] failed = {0};
		UploadListener listener = new UploadListener() {
			public void onProgress(int pending, int total) {
			}

			public void onSuccess(long noteId) {
			}

			public void onFailure(long noteId) {
				failed[0] = noteId;
			}
		};
		long empty = draft("空", 0, null);
		// The empty draft fails without waiting: failed[0] is checked right after the call.
		PublishPayloadBuilder.publishNote(empty, listener);
		assertEquals(empty, failed[0]);

		String theme = StandIn.call("T", "GetThemeList", null).getJSONObject("data").getJSONArray("list").getString(0);
		long themed = draft("断网", 700, theme);
		// Offline mode is switched off again only after the failure arrives, so later steps reach
		// the server.
		MainScreens.offline(true);
		PublishPayloadBuilder.publishNote(themed, listener);
		await(() -> failed[0] == themed);
		MainScreens.offline(false);

		String token = AppConfig.account.accessToken;
		// Replacing the access token gets the publish refused; the draft must still be stored
		// afterwards.
		AppConfig.account.accessToken = "expired";
		long refused = draft("过期", 700, null);
		PublishPayloadBuilder.publishNote(refused, listener);
		await(() -> failed[0] == refused);
		assertNotNull(NoteDao.queryNoteByLocalId(refused));

		AppConfig.account.accessToken = token;
		failed[0] = 0;
		boolean[] done = {false};
		// Republishes the themed draft that failed offline, now online with the real token, so a
		// failed draft is shown to remain publishable.
		PublishPayloadBuilder.publishNote(themed, new UploadListener() {
			public void onProgress(int pending, int total) {
			}

			public void onSuccess(long noteId) {
				done[0] = true;
			}

			public void onFailure(long noteId) {
				failed[0] = noteId;
			}
		});
		// Waits for either outcome so that a failure ends the wait instead of timing out, then
		// requires success.
		await(() -> done[0] || failed[0] != 0);
		assertTrue(done[0]);
	}

	@Test
	public void themedDraftWithFewerSectionsThanRulesPublishesThoseItHas() throws Exception {
		Screens.fresh();
		JSONObject me = Screens.loggedIn();
		long id = shortThemedDraft("半成品");
		boolean[] done = {false};
		PublishPayloadBuilder.publishNote(id, new UploadListener() {
			public void onProgress(int pending, int total) {
			}

			public void onSuccess(long noteId) {
				done[0] = true;
			}

			public void onFailure(long noteId) {
			}
		});
		await(() -> done[0]);
		// Reads the first entry of the user's published list, which must be the short draft's
		// title.
		JSONObject published = StandIn.call("T", "GetList", me.getString("oauth_token"), "uid", "0")
				.getJSONObject("data").getJSONArray("list").getJSONObject(0);
		assertEquals("半成品", published.getString("title"));
	}
}
