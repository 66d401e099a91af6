/*
 * Drives the template editor under Robolectric. The editor is opened with a TripModel that is
 * either parsed from the first theme the server lists or taken from a stored draft. The first test
 * checks that the template styles the title, creates one on-screen item and one stored section per
 * rule, and caps a text slot's input dialog. It then publishes with a title but no photo and
 * expects a refusal toast. The second test checks that a draft with fewer sections than its theme
 * has rules still shows and publishes only the sections it has.
 */
package com.calterio.tripnote.activity.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.InputFilter;
import android.widget.EditText;

import com.calterio.standin.StandIn;
import com.calterio.tripnote.R;
import com.calterio.tripnote.Screens;
import com.calterio.tripnote.storage.dao.NoteContentDao;
import com.calterio.tripnote.storage.dao.NoteDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublishModelActivityTest {

	@Test
	public void templateGivesOneSlotPerRuleWithItsLimitAndRequiredCheck() throws Exception {
		Application app = Screens.fresh();
		Screens.loggedIn();
		TripModel food = new TripModel();
		// Parses the first theme in the server's list; the four items and four stored sections
		// asserted below come from its rules.
		food.parse(StandIn.call("T", "GetThemeList", null).getJSONObject("data").getJSONArray("list").getJSONObject(0));
		// This test passes type 0 with noteId 0 and no stored draft, whereas the draft test below
		// passes type 1 with a stored id.
		Intent start = new Intent(app, PublishModelActivity.class).putExtra("type", 0).putExtra("noteId", 0L)
				.putExtra("model", food);
		PublishModelActivity editor = Screens.open(PublishModelActivity.class, start);

		assertEquals("今天吃了什么", editor.titleView.getHint().toString());
		assertEquals(Color.parseColor("#8B4513"), editor.titleView.getCurrentTextColor());
		assertEquals(4, editor.items.size());
		// Sections are stored as soon as the editor opens, keyed by the note's localCreateTime, so
		// the database count already matches the on-screen items before anything is typed.
		assertEquals(4, NoteContentDao.queryContentsByNoteId(editor.note.localCreateTime).size());

		// Taps the slot at position 1; the dialog it opens is the latest one, and the first filter
		// on its input carries the rule's length cap of 140.
		PublishBaseActivityTest.tap(editor, 1, R.id.publish_item_txt);
		InputFilter limit = ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_input)).getFilters()[0];
		assertEquals(140, ((InputFilter.LengthFilter) limit).getMax());
		PublishBaseActivityTest.enterText("很好吃");

		// The title is set directly on the model so that the missing photo, not a missing title,
		// is what blocks publishing.
		editor.note.title = "午饭";
		editor.findViewById(R.id.topbar_rightbutton_text).performClick();
		Dialog choice = ShadowDialog.getLatestDialog();
		choice.findViewById(R.id.alert_dialog_positive_button).performClick();
		// Idles the main looper so the posted toast is shown before its text is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("还没有添加图片", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void draftWithFewerSectionsThanRulesShowsAndPublishesThoseItHas() throws Exception {
		Application app = Screens.fresh();
		Screens.loggedIn();
		long id = PublishPayloadBuilderTest.shortThemedDraft("半成品");
		PublishModelActivity editor = Screens.open(PublishModelActivity.class, new Intent(app, PublishModelActivity.class)
				.putExtra("type", 1).putExtra("noteId", id).putExtra("model", NoteDao.queryNoteByLocalId(id).theme));
		// The adapter holds only the two stored sections, a photo and a text, even though the
		// theme has four rules.
		assertEquals(2, editor.adapter.getCount());

		editor.findViewById(R.id.topbar_rightbutton_text).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_positive_button).performClick();
		// Confirming finishes the editor, which shows the short draft passed the publish checks.
		assertTrue(editor.isFinishing());
	}
}
