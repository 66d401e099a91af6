/*
 * Listener for the note fetch started by EditCoverActivity. On success it lets the
 * NoteDetailLoader parse the response, posts a grid refresh to the UI thread, and hands the loaded
 * note to the activity. Failure does nothing.
 */
package com.calterio.tripnote.activity.main.my;

import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.TaskListenerAdapter;

class EditCoverCallback extends TaskListenerAdapter {
	final EditCoverActivity activity;

	EditCoverCallback(EditCoverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(DataRequestTask model) {
		NoteDetailLoader request = (NoteDetailLoader) model.getCallback();
		request.handleResponse(model);
		activity.runOnUiThread(new RefreshCoverRunnable(this, request));
		activity.note = request.getNote();
	}

	@Override
	public void onFailure(DataRequestTask model) {
	}
}
