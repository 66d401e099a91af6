/*
 * Hands a successful search request's ListModel, together with the searched keyword, to the UI
 * thread of the fragment's activity through SearchResultRunnable.
 */
package com.calterio.tripnote.activity.mdd;

import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.TaskListenerAdapter;
import com.calterio.wengbase.task.ListModel;

class SearchCallback extends TaskListenerAdapter {
	final MddSearchFragment searchFragment;
	final String keyword;

	SearchCallback(MddSearchFragment fragment, String keyword) {
		this.searchFragment = fragment;
		this.keyword = keyword;
	}

	@Override
	public void onSuccess(final DataRequestTask task) {
		super.onSuccess(task);
		ListModel listModel = (ListModel) task.getCallback();
		// The result updates views, so it is applied in a runnable posted with runOnUiThread.
		searchFragment.activity.runOnUiThread(new SearchResultRunnable(this, listModel));
	}

}
