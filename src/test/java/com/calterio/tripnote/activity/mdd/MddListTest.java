/*
 * Checks MddListActivity, which is opened with a flag extra. It shows MddInfo entries in a left
 * list and the chosen entry's destinations on the right, two to a row. rows joins the text of
 * every row so that a whole list is compared as one string. The test selects an entry, opens a
 * destination page and closes the screen. It then reopens the screen offline to show that the list
 * for a flag is kept on the device.
 */
package com.calterio.tripnote.activity.mdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.calterio.tripnote.R;
import com.calterio.tripnote.Screens;
import com.calterio.tripnote.activity.main.MainScreens;
import com.calterio.wengbase.listviewcontroller.ListViewController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MddListTest {

	private static String rows(ListViewController list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getListViewAdapter().getCount(); i++) {
			out.append(MainScreens.rowText(list, i));
		}
		return out.toString();
	}

	private static MddListActivity open(int flag) {
		return Screens.open(MddListActivity.class, new Intent().putExtra("flag", flag));
	}

	@Test
	public void entriesOnTheLeftTheirDestinationsTwoARowOnTheRight() throws Exception {
		MainScreens.loggedIn();
		MddListActivity screen = open(0);
		ListViewController left = MainScreens.controller(screen, R.id.mdd_list_view);
		ListViewController right = MainScreens.controller(screen, R.id.mdd_list_detil_view);
		// At start the first entry is selected, so the right side shows its three destinations in
		// two rows, the last row holding one.
		Screens.await(() -> rows(right).equals("[故宫, 长城][颐和园]"));
		assertEquals("[北京][云南][四川]", rows(left));
		assertTrue(((MddInfo) left.getListViewAdapter().getItem(0)).selected);

		ListView leftList = (ListView) screen.findViewById(R.id.mdd_listview);
		// Clicking row 1 marks it selected and replaces the right list with that entry's
		// destinations.
		leftList.performItemClick(MainScreens.row(left, 1), 1, 1);
		Screens.await(() -> rows(right).equals("[丽江, 大理][西双版纳]"));
		assertTrue(((MddInfo) left.getListViewAdapter().getItem(1)).selected);

		// The right-hand image of row 0 stands for the second destination in that row, and its
		// page address is passed in the url extra.
		MainScreens.row(right, 0).findViewById(R.id.mdd_detil_item_image_right).performClick();
		Intent page = Screens.awaitStarted();
		assertEquals("http://m.travelnote.example/mdd/10487", page.getStringExtra("url"));

		Screens.click(screen, R.id.topbar_leftbutton);
		assertTrue(screen.isFinishing());

		// the list of a flag is kept: it shows again without the server
		MainScreens.offline(true);
		// The finally block restores network access even if the wait fails, so later code does not
		// run offline.
		try {
			ListViewController again = MainScreens.controller(open(0), R.id.mdd_list_view);
			Screens.await(() -> rows(again).equals("[北京][云南][四川]"));
		} finally {
			MainScreens.offline(false);
		}
	}
}
