/*
 * Covers the hot tab: a carousel header above a list that shows notes two per row. The first test
 * checks where carousel pages lead and that paging runs on a timer. It also checks that a touch
 * stops the paging, even after the carousel loads again, and that paging after a pull to refresh
 * matches the server's pages in order. The second test rebinds a row to the next pair while vote
 * answers are held back. Late answers must not mark that new pair.
 */
package com.calterio.tripnote.activity.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.calterio.standin.StandIn;
import com.calterio.tripnote.R;
import com.calterio.tripnote.Screens;
import com.calterio.tripnote.activity.main.MainActivity;
import com.calterio.tripnote.activity.main.MainScreens;
import com.calterio.tripnote.activity.publish.view.CheckTripActivity;
import com.calterio.wengbase.html5.Html5Activity;
import com.calterio.wengbase.listviewcontroller.ListViewController;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HotNotesTest {

	@Test
	public void carouselOpensNotesAndLinksAndTheListPagesFromTheTopAfterARefresh() throws Exception {
		MainScreens.loggedIn();
		JSONObject author = MainScreens.user("hot");
		// 21 notes are more than the two pages fetched below at start 0 and 10, so the "more"
		// footer has a second page to load.
		for (int i = 0; i < 21; i++) {
			MainScreens.publish(author, "hot" + i);
		}
		MainActivity main = MainScreens.main();
		HomeTabFragment home = (HomeTabFragment) main.currentPage();
		HotNoteFragment hot = (HotNoteFragment) home.getPage(0);
		HotHeaderWidget header = hot.headerWidget;
		// Five rows hold ten notes, since each row is a pair.
		ListViewController list = MainScreens.awaitRows(main, R.id.list_pulldown_view, 5);
		// The carousel fills header.notes through its own request, apart from the list's, so it
		// needs its own wait.
		Screens.await(() -> header.notes != null);

		// a note opens its page, a link its web page
		HotPageAdapter pages = (HotPageAdapter) header.pager.getAdapter();
		// The adapter's onClick goes by the clicked view's id as the carousel position, so a bare
		// View with an id is enough. The test expects position 0 to be a note and position 4 a
		// link.
		View page = new View(main);
		page.setId(0);
		pages.onClick(page);
		assertEquals(CheckTripActivity.class.getName(), Screens.awaitStarted().getComponent().getClassName());
		page.setId(4);
		pages.onClick(page);
		assertEquals(Html5Activity.class.getName(), Screens.awaitStarted().getComponent().getClassName());

		// pages on by itself; a touch stops it, also after a second load of the carousel
		MainScreens.idle(2500);
		Screens.click(main, R.id.topbar_friend_layout);
		Screens.click(main, R.id.topbar_hot_layout);
		Screens.await(() -> header.pager.getCurrentItem() == 0);
		// 5.5 s of looper time must move the carousel at least once.
		MainScreens.idle(5500);
		assertTrue(header.pager.getCurrentItem() > 0);
		// A down event anywhere on the header stops the automatic paging, so 9 s later the same
		// item is still shown.
		header.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		int shown = header.pager.getCurrentItem();
		MainScreens.idle(9000);
		assertEquals(shown, header.pager.getCurrentItem());

		// two notes a row; after a pull to refresh, "more" goes on where the first page ends
		MainScreens.pullDown(list, (ListView) main.findViewById(R.id.note_listview));
		Screens.await(() -> !list.isLoading());
		list.getPullupGetMoreFooter().performClick();
		// More than five pairs means the second page arrived.
		Screens.await(() -> !list.isLoading() && list.getModel().getItems().size() > 5);
		List<Long> expected = new ArrayList<>();
		// The expected order is the server's own two pages joined, one id after another.
		for (String start : new String[] { "0", "10" }) {
			JSONArray rows = MainScreens.call(author, "GetHotList", "start", start).getJSONObject("data").getJSONArray("list");
			for (int i = 0; i < rows.length(); i++) {
				expected.add(rows.getJSONObject(i).getLong("id"));
			}
		}
		List<Long> shownIds = new ArrayList<>();
		// Flattening each pair left then right must give back the server order, so even indexes
		// sit on the left and odd ones on the right.
		for (Object o : list.getModel().getItems()) {
			HotNotePair pair = (HotNotePair) o;
			shownIds.add(pair.leftNote.id);
			shownIds.add(pair.rightNote.id);
		}
		assertEquals(expected, shownIds);
		String first = MainScreens.rowText(list, 0);
		// The row text must contain the right-hand note's title too, so both halves of a pair are
		// bound. The text is passed as the failure message.
		assertTrue(first, first.contains(((HotNotePair) list.getModel().getItems().get(0)).rightNote.title));
	}

	@Test
	public void votesAnsweredAfterTheRowShowsTheNextPairLeaveThatPairAsItIs() throws Exception {
		MainScreens.loggedIn();
		JSONObject author = MainScreens.user("hot");
		// Four notes fill two rows, enough to rebind row 0 to pair 1.
		for (int i = 0; i < 4; i++) {
			MainScreens.publish(author, "row" + i);
		}
		MainActivity main = MainScreens.main();
		ListViewController list = MainScreens.awaitRows(main, R.id.list_pulldown_view, 2);
		ListView listView = (ListView) main.findViewById(R.id.note_listview);
		View row = MainScreens.shownRow(listView, 0);
		// the list reuses the row for the next pair before the answers are back
		StandIn.holding(() -> {
			row.findViewById(R.id.ding).performClick();
			row.findViewById(R.id.ding1).performClick();
			list.getListViewAdapter().getView(1, row, listView);
		});
		// Each answered vote shows one toast, so a count of two means both answers arrived.
		Screens.await(() -> ShadowToast.shownToastCount() == 2);
		// The real sleep and the looper idle let work posted by the answers run before the row is
		// checked.
		Thread.sleep(100);
		MainScreens.idle(100);
		HotNotePair next = (HotNotePair) list.getModel().getItems().get(1);
		assertTrue(row.findViewById(R.id.ding).isEnabled());
		assertTrue(row.findViewById(R.id.ding1).isEnabled());
		// The bars show the next pair's ratios times 100, cut to int: a ratio of 0.35 gives 35.
		assertEquals((int) (100 * next.leftNote.ratio), progress(row, R.id.level_bar));
		assertEquals((int) (100 * next.rightNote.ratio), progress(row, R.id.level_bar1));

		// a vote for the pair the row shows now marks it
		row.findViewById(R.id.ding).performClick();
		Screens.await(() -> !row.findViewById(R.id.ding).isEnabled());
		assertTrue(row.findViewById(R.id.ding1).isEnabled());
	}

	private static int progress(View row, int bar) {
		// Each level bar is an included layout with the ProgressBar inside it.
		return ((ProgressBar) row.findViewById(bar).findViewById(R.id.progressBar)).getProgress();
	}
}
