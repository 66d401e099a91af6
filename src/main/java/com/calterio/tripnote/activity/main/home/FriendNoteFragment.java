/*
 * Friend feed page: attach builds a pull-down list driven by FriendNoteLoader with
 * FriendNoteItemView rows and starts a load. Both showing and hiding the page post a
 * ListRefreshTask, which resets the pull-down state and calls loadData(0) on the controller.
 */
package com.calterio.tripnote.activity.main.home;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.calterio.tripnote.R;
import com.calterio.wengbase.activity.BasePage;
import com.calterio.wengbase.listviewcontroller.ListViewController;

public class FriendNoteFragment extends BasePage {
	ListViewController listController;
	private ListView noteListView;

	@Override
	public void onShow() {
		super.onShow();
		// Showing the page therefore also triggers a reload.
		onHide();
	}

	@Override
	public void attach(Activity activity, Bundle state) {
		super.attach(activity, state);
		inflateView(R.layout.friend_navigator_layout);
		noteListView = (ListView) findView(R.id.note_listview);
		FriendNoteLoader model = new FriendNoteLoader();
		listController = (ListViewController) findView(R.id.list_pulldown_view);
		listController.init(noteListView, null, model, FriendNoteItemView.class.getName(), null, null, true, true);
		listController.setRequestHandler(pageHandler);
		listController.loadData(2);
	}

	@Override
	public void onHide() {
		// runOnUiThread runs the task at once when already on the UI thread and queues it
		// otherwise.
		activity.runOnUiThread(new ListRefreshTask(this));
	}
}
