/*
 * Hot notes page: a pull-down list of HotNotePair rows from HotListLoader, with a HotHeaderWidget
 * banner as the list header. attach starts the list load and a separate header notes request.
 * Showing or hiding the page posts HotRefreshTask, which reloads both.
 */
package com.calterio.tripnote.activity.main.home;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.calterio.tripnote.R;
import com.calterio.wengbase.activity.BasePage;
import com.calterio.wengbase.listviewcontroller.ListViewController;
import com.calterio.wengbase.request.RequestManager;

public class HotNoteFragment extends BasePage {
	ListViewController listController;
	private ListView listView;
	HotHeaderWidget headerWidget;

	final void loadHeaderNotes() {
		// The reply goes to HeaderNotesCallback, which receives this fragment.
		HeaderNotesLoader listModel = new HeaderNotesLoader();
		RequestManager.getInstance().enqueueUpload(listModel.newRequest(),
				new HeaderNotesCallback(this));
	}

	@Override
	public void onShow() {
		super.onShow();
		onHide();
	}

	@Override
	public void attach(Activity activity, Bundle state) {
		super.attach(activity, state);
		inflateView(R.layout.friend_navigator_layout);
		listView = (ListView) findView(R.id.note_listview);
		headerWidget = (HotHeaderWidget) getInflater().inflate(
				R.layout.hot_header, null);
		// The header is added before the list goes to the controller, because older ListView
		// versions accept headers only before an adapter is set.
		listView.addHeaderView(headerWidget);
		HotListLoader model = new HotListLoader();
		listController = (ListViewController) findView(R.id.list_pulldown_view);
		listController.init(listView, null, model,
				HotNoteViewHolder.class.getName(), null, null, true,
				true);
		listController.setRequestHandler(pageHandler);
		listController.loadData(2);
		loadHeaderNotes();
	}

	@Override
	public void onHide() {
		activity.runOnUiThread(new HotRefreshTask(this));
	}

}
