/*
 * Checks that the comment list under the message tab pages correctly after a pull to refresh:
 * another user leaves twelve comments on the logged-in user's note, and after the refresh one
 * load-more must bring the list to exactly twelve rows.
 */
package com.calterio.tripnote.activity.main.message.note;

import android.widget.ListView;

import com.calterio.tripnote.R;
import com.calterio.tripnote.Screens;
import com.calterio.tripnote.activity.main.MainActivity;
import com.calterio.tripnote.activity.main.MainScreens;
import com.calterio.wengbase.listviewcontroller.ListViewController;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoMessageListTest {

	@Test
	public void afterARefreshMoreGoesOnWhereTheFirstPageEnds() throws Exception {
		JSONObject me = MainScreens.loggedIn();
		JSONObject ta = MainScreens.user("ta");
		int note = MainScreens.publish(me, "mine");
		for (int i = 0; i < 12; i++) {
			MainScreens.call(ta, "Comment", "id", "" + note, "content", "c" + i);
		}
		MainActivity main = MainScreens.main();
		Screens.click(main, R.id.main_tab_message);
		// The first page holds ten of the twelve comments, so two are left for the load-more step.
		ListViewController list = MainScreens.awaitRows(main, R.id.list_pulldown_view, 10);
		MainScreens.pullDown(list, (ListView) main.findViewById(R.id.note_listview));
		// The footer is tapped only after the refresh has finished, because the paging position
		// that the refresh leaves behind is what this test checks.
		Screens.await(() -> !list.isLoading());
		list.getPullupGetMoreFooter().performClick();
		// Any count other than twelve means the next page started at the wrong offset and repeated
		// or skipped rows.
		Screens.await(() -> !list.isLoading() && list.getListViewAdapter().getCount() == 12);
	}
}
