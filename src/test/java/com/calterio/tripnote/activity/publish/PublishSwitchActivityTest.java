/*
 * Opens the template chooser and checks its rows: the free-form entry comes first, followed by the
 * templates loaded from the server, three rows in all. Clicking a row's label starts
 * PublishBaseActivity for the free form. For a template it starts PublishModelActivity, passing
 * that template as the parcelable "model" extra with its four items.
 */
package com.calterio.tripnote.activity.publish;

import static com.calterio.tripnote.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calterio.tripnote.R;
import com.calterio.tripnote.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PublishSwitchActivityTest {

	@Test
	public void freeEntryFirstThenTemplatesEachOpenItsEditor() throws Exception {
		Application app = Screens.fresh();
		Screens.loggedIn();
		PublishSwitchActivity chooser = Screens.open(PublishSwitchActivity.class, new Intent(app, PublishSwitchActivity.class));
		ListView list = chooser.findViewById(R.id.publish_switch_list);
		// The list carries a header, so rows are read from the wrapped adapter, whose index 0 is
		// the first real row.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Templates arrive asynchronously, so the test waits until there are three rows.
		await(() -> rows.getCount() == 3);
		assertEquals("自由体", ((TripModel) rows.getItem(0)).name);
		assertEquals("美食日记", ((TripModel) rows.getItem(1)).name);

		rows.getView(0, null, list).findViewById(R.id.publish_model_txt).performClick();
		// getNextStartedActivity removes the intent it returns, so the next call sees only the
		// start caused by the template row.
		assertEquals(PublishBaseActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		((TextView) rows.getView(1, null, list).findViewById(R.id.publish_model_txt)).performClick();
		Intent template = shadowOf(app).getNextStartedActivity();
		assertEquals(PublishModelActivity.class.getName(), template.getComponent().getClassName());
		assertEquals(4, ((TripModel) template.getParcelableExtra("model")).getItems().size());
	}
}
