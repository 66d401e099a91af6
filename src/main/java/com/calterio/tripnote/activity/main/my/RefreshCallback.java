/*
 * Listener for the delete request sent by MyNotesFragment. Success and failure both dismiss the
 * progress dialog and call onHide, which reloads the list.
 */
package com.calterio.tripnote.activity.main.my;

import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.TaskListenerAdapter;

class RefreshCallback extends TaskListenerAdapter {
	final MyNotesFragment fragment;

	RefreshCallback(MyNotesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(DataRequestTask model) {
		fragment.dismissProgress();
		fragment.onHide();
	}

	@Override
	public void onFailure(DataRequestTask model) {
		fragment.dismissProgress();
		fragment.onHide();
	}
}
