/*
 * Tests the note editor PublishBaseActivity. It stores every change to a draft at once through
 * NoteDao and NoteContentDao, keyed by the note's localCreateTime. The helpers act out the outside
 * steps. takePhoto writes a JPEG to the file named in the camera intent's EXTRA_OUTPUT, then
 * confirms crop and filter. galleryPhoto makes a MediaStore row backed by a real file and returns
 * the picker's result intent. tap builds one section row through the editor's adapter and clicks a
 * child view. enterText fills in and confirms the latest input dialog. Results are read back from
 * the DAOs, so they cover what was stored, not only what is shown.
 */
package com.calterio.tripnote.activity.publish;

import static com.calterio.tripnote.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.calterio.tripnote.R;
import com.calterio.tripnote.Screens;
import com.calterio.tripnote.poi.POIListActivity;
import com.calterio.tripnote.storage.dao.NoteContentDao;
import com.calterio.tripnote.storage.dao.NoteDao;
import com.calterio.tripnote.storage.model.NoteSection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PublishBaseActivityTest {

	/**
	 * Sections of the note with local id id, indexed in the order the DAO returns them.
	 */
	static NoteSection row(long id, int index) {
		return (NoteSection) NoteContentDao.queryContentsByNoteId(id).get(index);
	}

	/** Taps a view of the section row at the position, as the list shows it. */
	static void tap(PublishBaseActivity editor, int position, int id) {
		// getView without a convertView builds a fresh row bound to that position's section, so
		// its click listeners act on that section.
		editor.adapter.getView(position, null, editor.listView).findViewById(id).performClick();
	}

	static void enterText(String text) {
		// Acts on whichever dialog opened last, so it must follow the click that opens the input
		// dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_input)).setText(text);
		dialog.findViewById(R.id.alert_dialog_positive_button).performClick();
	}

	/** Takes a photo with the (stand-in) camera and runs it through crop and filter into the editor. */
	static void takePhoto(PublishBaseActivity editor, Application app) throws Exception {
		editor.findViewById(R.id.publish_add_photo).performClick();
		Intent camera = shadowOf(app).getNextStartedActivity();
		// The editor names the output file in the camera intent. Writing a JPEG there before
		// reporting RESULT_OK is what gives the result a photo.
		File file = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The result starts crop, and crop's confirm starts the filter screen; each is opened from
		// the next started intent.
		shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);
		Activity crop = Screens.open(shadowOf(app).getNextStartedActivity());
		crop.findViewById(R.id.cutiamge_bottombar_confirmbutton).performClick();
		Activity filter = Screens.open(shadowOf(app).getNextStartedActivity());
		filter.findViewById(R.id.photofilter_bottombar_confirmbutton).performClick();
	}

	/** A photo in the gallery, as the picker hands it back. */
	static Intent galleryPhoto(Application app) throws Exception {
		// The path comes back from the row's DATA column and a JPEG is written there, so the uri
		// returned as the picker's data points at a real image.
		Uri row = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		try (Cursor c = app.getContentResolver().query(row, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
			c.moveToFirst();
			File file = new File(c.getString(0));
			file.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(file)) {
				Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
		}
		return new Intent().setData(row);
	}

	@Test
	public void replacingAPhotoLeftAtCropLetsTheNextPhotosAppend() throws Exception {
		Application app = Screens.fresh();
		Screens.loggedIn();
		PublishBaseActivity editor = Screens.open(PublishBaseActivity.class,
				new Intent(app, PublishBaseActivity.class).putExtra("type", 0).putExtra("noteId", 0L));
		// Before the loop, the note already holds one photo.
		takePhoto(editor, app);
		for (int pick = 0; pick < 2; pick++) {
			// Tapping the picture of section 0 asks to replace it. The gallery result opens crop,
			// which is cancelled, so section 0 is left as it was.
			tap(editor, 0, R.id.publish_item_pic);
			shadowOf(editor).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK, galleryPhoto(app));
			Screens.open(shadowOf(app).getNextStartedActivity()).findViewById(R.id.cutiamge_bottombar_cancelbutton).performClick();
			if (pick == 0) {
				editor.findViewById(R.id.publish_add_pic).performClick();
				shadowOf(editor).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK, galleryPhoto(app));
				Screens.open(shadowOf(app).getNextStartedActivity()).findViewById(R.id.cutiamge_bottombar_confirmbutton).performClick();
				Screens.open(shadowOf(app).getNextStartedActivity()).findViewById(R.id.photofilter_bottombar_confirmbutton).performClick();
			} else {
				takePhoto(editor, app);
			}
		}
		// Three photos are added in all. Each photo brings two sections (in the other test one
		// text plus one photo make three), so six. If a crop cancelled during a replace left the
		// next photo replacing instead of appending, the count would come out lower.
		assertEquals(6, NoteContentDao.queryContentsByNoteId(editor.note.localCreateTime).size());
	}

	@Test
	public void writeFreeNoteKeepsEveryChangeInTheDraft() throws Exception {
		Application app = Screens.fresh();
		Screens.loggedIn();
		Intent start = new Intent(app, PublishBaseActivity.class).putExtra("type", 0).putExtra("noteId", 0L);
		// The controller is kept so that the same editor can be recreated at the end.
		ActivityController<PublishBaseActivity> controller = Robolectric.buildActivity(PublishBaseActivity.class, start).setup();
		PublishBaseActivity editor = controller.get();
		// Every later check reads the draft's sections by this key.
		long id = editor.note.localCreateTime;
		// The draft is stored as soon as the editor opens, before any input.
		assertEquals("编辑中", NoteDao.queryNoteByLocalId(id).status);

		editor.titleView.performClick();
		enterText("北京三日");
		assertEquals("北京三日", NoteDao.queryNoteByLocalId(id).title);

		// The new text section is at position 0, and tapping its text opens the input dialog.
		editor.findViewById(R.id.publish_add_txt).performClick();
		tap(editor, 0, R.id.publish_item_txt);
		enterText("出发");

		editor.findViewById(R.id.publish_add_photo).performClick();
		// A cancelled camera starts nothing further.
		shadowOf(editor).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(app).getNextStartedActivity());
		// the camera reports a shot but wrote no file: there is nothing to crop
		editor.findViewById(R.id.publish_add_photo).performClick();
		shadowOf(editor).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK, null);
		assertNull(shadowOf(app).getNextStartedActivity());

		takePhoto(editor, app);
		// Text at 0, the photo (type 1) at 1 and one more section make three rows, and the photo's
		// edited file exists on disk.
		List<NoteSection> rows = NoteContentDao.queryContentsByNoteId(id);
		assertEquals(3, rows.size());
		assertEquals("出发", rows.get(0).textContent);
		assertEquals(1, rows.get(1).type);
		assertTrue(new File(rows.get(1).getEditedContent()).exists());

		// The address of the photo section opens POIListActivity. Its first place is picked, and
		// its result code and intent are passed back to the editor as the activity result.
		tap(editor, 1, R.id.publish_item_address);
		Intent pick = shadowOf(app).getNextStartedActivity();
		POIListActivity places = (POIListActivity) Screens.open(pick);
		// The list is reached as the first child of the content view.
		ListView list = (ListView) ((ViewGroup) places.findViewById(android.R.id.content)).getChildAt(0);
		await(() -> list.getAdapter().getCount() > 0);
		shadowOf(list).performItemClick(0);
		assertTrue(places.isFinishing());
		shadowOf(editor).receiveResult(pick, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
		// The chosen place's id is stored on the photo section at once.
		assertEquals("p101", row(id, 1).poiId);

		tap(editor, 1, R.id.publish_item_time);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month is zero-based, so 4 stands for May.
		date.updateDate(2020, 4, 1);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main looper so that work posted by the date listener has finished before the
		// section is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Date.getYear counts from 1900, so the expected value is 2020 - 1900.
		assertEquals(2020 - 1900, new Date(row(id, 1).createTime).getYear());

		// After a delete the keys stay unique: editing one section never overwrites another.
		tap(editor, 0, R.id.publish_item_txtDel);
		editor.findViewById(R.id.publish_add_txt).performClick();
		tap(editor, 2, R.id.publish_item_txt);
		enterText("回程");
		rows = NoteContentDao.queryContentsByNoteId(id);
		assertEquals(3, rows.size());
		assertEquals("", rows.get(1).textContent);
		assertEquals("回程", rows.get(2).textContent);

		// recreate runs the editor through a configuration change. The new instance must reopen
		// the same draft with all three sections, instead of starting a new one.
		PublishBaseActivity again = controller.recreate().get();
		assertEquals(id, again.note.localCreateTime);
		assertEquals(3, again.items.size());
	}

	@Test
	public void saveKeepsTheDraftAmongMyNotesAndCloses() throws Exception {
		Application app = Screens.fresh();
		Screens.loggedIn();
		PublishBaseActivity editor = Screens.open(PublishBaseActivity.class,
				new Intent(app, PublishBaseActivity.class).putExtra("type", 0).putExtra("noteId", 0L));
		editor.titleView.performClick();
		enterText("草稿");
		// The top-right text button asks about saving, and the dialog's negative button keeps the
		// draft and closes the editor.
		editor.findViewById(R.id.topbar_rightbutton_text).performClick();
		Screens.awaitDialog(editor.getString(R.string.save_template)).findViewById(R.id.alert_dialog_negative_button).performClick();
		// Runs the main looper so the toast has been posted before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已经保存当前游记", ShadowToast.getTextOfLatestToast());
		assertTrue(editor.isFinishing());
		// The saved draft is the first note on the device and carries the title that was entered.
		assertEquals("草稿", NoteDao.queryAllNotes().get(0).title);
	}
}
