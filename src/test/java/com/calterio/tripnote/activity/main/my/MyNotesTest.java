/*
 * Tests the My tab list. It merges notes kept on the device in NoteDao and NoteContentDao with the
 * logged-in user's server notes, and it offers a menu on each row. local writes a device note
 * straight into the DAOs, and openMy switches to the tab and returns its list controller. rows
 * reduces the adapter to a string of titles such as a|b|, so a whole ordering can be asserted or
 * awaited in one comparison. The tests cover ordering and dropping of outdated copies, the row
 * menu, choosing a cover and the settings button.
 */
package com.calterio.tripnote.activity.main.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListView;

import com.calterio.tripnote.R;
import com.calterio.tripnote.Screens;
import com.calterio.tripnote.activity.main.MainActivity;
import com.calterio.tripnote.activity.main.MainScreens;
import com.calterio.tripnote.activity.main.message.note.CommentsActivity;
import com.calterio.tripnote.activity.publish.PublishBaseActivity;
import com.calterio.tripnote.activity.publish.view.CheckTripActivity;
import com.calterio.tripnote.activity.setting.SettingActivity;
import com.calterio.tripnote.share.ShareActivity;
import com.calterio.tripnote.storage.dao.NoteContentDao;
import com.calterio.tripnote.storage.dao.NoteDao;
import com.calterio.tripnote.storage.model.NoteModel;
import com.calterio.tripnote.storage.model.NoteSection;
import com.calterio.wengbase.listviewcontroller.ListViewController;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MyNotesTest {

	/** A note kept on the device (a draft, or a copy of server note netId at version). */
	private static long local(long netId, int version, String title, long time) {
		NoteModel note = new NoteModel();
		// Both create times are the same value, and the section below is built with that value,
		// which ties it to this note. The method returns it so callers can look the note up by
		// local id.
		note.localCreateTime = note.createTime = time;
		// Tests pass 0 for a draft; otherwise this is the server note's id that the copy belongs
		// to.
		note.id = netId;
		note.version = version;
		note.title = title;
		note.status = "编辑中";
		NoteDao.saveNote(note);
		NoteSection text = new NoteSection(time, 0);
		text.textContent = "text of " + title;
		NoteContentDao.insertContents(Collections.singletonList(text));
		return time;
	}

	private static ListViewController openMy(MainActivity main) {
		Screens.click(main, R.id.main_tab_my);
		return MainScreens.controller(main, R.id.list_pulldown_view);
	}

	/**
	 * Each title is followed by '|', so an empty list gives an empty string. Only the items
	 * already loaded into the adapter count.
	 */
	private static String rows(ListViewController list) {
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < list.getListViewAdapter().getCount(); i++) {
			all.append(((NoteModel) list.getListViewAdapter().getItem(i)).title).append('|');
		}
		return all.toString();
	}

	@Test
	public void draftsFirstThenServerNotesWithoutTheOlderCopies() throws Exception {
		JSONObject me = MainScreens.loggedIn();
		int newer = MainScreens.publish(me, "server newer");
		// newer is published a second time under the same id, while same is published only once.
		// The test expects a local copy at version 1 to still count for same but to be outdated
		// for newer.
		MainScreens.call(me, "Publish", "id", "" + newer, "title", "server newer", "data", "[]");
		int same = MainScreens.publish(me, "server same");
		local(newer, 1, "stale copy", 1000);
		local(same, 1, "my copy", 2000);
		local(0, 0, "draft", 3000);

		// While offline the tab can only show device notes, ordered by local time, newest first:
		// draft at 3000, my copy at 2000, stale copy at 1000.
		MainScreens.offline(true);
		MainActivity main = MainScreens.main();
		ListViewController my = openMy(main);
		MainScreens.idle(500);
		MainScreens.offline(false);
		assertEquals("draft|my copy|stale copy|", rows(my));

		MainScreens.pullDown(my, (ListView) main.findViewById(R.id.list));
		// After merging, the local copy of same stands in for its server note. The outdated copy
		// of newer gives way to the server note, and the next line checks that it was also removed
		// from the device.
		Screens.await(() -> rows(my).equals("draft|my copy|server newer|"));
		assertNull(NoteDao.queryNoteByNetId(newer));
	}

	@Test
	public void rowMenuViewsEditsSharesPublishesAndDeletes() throws Exception {
		JSONObject me = MainScreens.loggedIn();
		MainScreens.publish(me, "published");
		local(0, 0, "draft", 5000);
		MainActivity main = MainScreens.main();
		ListViewController my = openMy(main);
		// Drafts come before server notes.
		Screens.await(() -> rows(my).equals("draft|published|"));

		MainScreens.row(my, 0).findViewById(R.id.menu).performClick();
		// choose picks the menu entry at that index. Entry 0 opens the editor for a draft and the
		// viewer for a server note.
		MainScreens.choose(0);
		assertEquals(PublishBaseActivity.class.getName(), Screens.awaitStarted().getComponent().getClassName());
		MainScreens.row(my, 1).findViewById(R.id.menu).performClick();
		MainScreens.choose(0);
		assertEquals(CheckTripActivity.class.getName(), Screens.awaitStarted().getComponent().getClassName());
		MainScreens.row(my, 1).findViewById(R.id.menu).performClick();
		// Entry 2 on a server note opens sharing.
		MainScreens.choose(2);
		assertEquals(ShareActivity.class.getName(), Screens.awaitStarted().getComponent().getClassName());
		MainScreens.row(my, 1).findViewById(R.id.pinglun).performClick();
		assertEquals(CommentsActivity.class.getName(), Screens.awaitStarted().getComponent().getClassName());
		((NoteModel) my.getListViewAdapter().getItem(1)).audit = 1;
		MainScreens.row(my, 1).findViewById(R.id.menu).performClick();
		MainScreens.choose(2);
		MainScreens.awaitToast(main.getString(R.string.cannot_share));

		// publishing the draft: it becomes a server note
		MainScreens.row(my, 0).findViewById(R.id.menu).performClick();
		// Entry 2 on a draft publishes it. The row keeps its title and position but must lose its
		// selected flag, the device is left with no notes, and the server list now has the draft's
		// title.
		MainScreens.choose(2);
		Screens.await(() -> !my.isLoading() && rows(my).equals("draft|published|")
				&& !((NoteModel) my.getListViewAdapter().getItem(0)).selected);
		assertTrue(NoteDao.queryAllNotes().isEmpty());
		assertTrue(MainScreens.call(me, "GetList", "uid", "0").toString().contains("\"draft\""));

		// deleting a server note
		MainScreens.row(my, 1).findViewById(R.id.menu).performClick();
		// Entry 3 deletes the server note, both from the list and on the server.
		MainScreens.choose(3);
		Screens.await(() -> rows(my).equals("draft|"));
		assertFalse(MainScreens.call(me, "GetList", "uid", "0").toString().contains("published"));
	}

	@Test
	public void coverOfAServerNoteIsChosenFromItsImagesAndKeptInTheDraft() throws Exception {
		JSONObject me = MainScreens.loggedIn();
		String a = "http://img.standin.example/img/a.jpg", b = "http://img.standin.example/img/b.jpg";
		// Sections are image, text, image (types 1, 0, 1), so the note has exactly two images, a
		// and b.
		JSONObject r = MainScreens.call(me, "Publish", "title", "pics", "data",
				"[{\"type\":1,\"content\":\"" + a + "\"},{\"type\":0,\"content\":\"t\"},{\"type\":1,\"content\":\"" + b + "\"}]");
		long id = r.getJSONObject("data").getLong("id");
		MainActivity main = MainScreens.main();
		ListViewController my = openMy(main);
		Screens.await(() -> rows(my).equals("pics|"));
		MainScreens.row(my, 0).findViewById(R.id.menu).performClick();
		// Entry 1 opens cover editing; the started intent is opened as an EditCoverActivity.
		MainScreens.choose(1);
		EditCoverActivity cover = (EditCoverActivity) Screens.open(Screens.awaitStarted());
		GridView grid = (GridView) cover.findViewById(R.id.pic_grid);
		// Only the two image sections reach the grid; the text section is left out.
		Screens.await(() -> grid.getAdapter().getCount() == 2);

		// Clicks on 1, 0 and then 1 again must leave b as the cover, so the last choice wins.
		grid.performItemClick(null, 1, 1);
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 1);
		// Confirming saves a device copy of the server note, found by its server id, with the
		// chosen cover and all three sections.
		Screens.click(cover, R.id.topbar_rightbutton);
		assertTrue(cover.isFinishing());
		NoteModel kept = NoteDao.queryNoteByNetId(id);
		assertEquals(b, kept.cover);
		assertEquals(3, NoteContentDao.queryContentsByNoteId(kept.localCreateTime).size());
	}

	@Test
	public void settingsOpenFromTheTopLeftButton() throws Exception {
		MainScreens.loggedIn();
		MainActivity main = MainScreens.main();
		openMy(main);
		// On the My tab the top-left button opens settings.
		Screens.click(main, R.id.topbar_leftbutton);
		assertEquals(SettingActivity.class.getName(), Screens.awaitStarted().getComponent().getClassName());
	}
}
