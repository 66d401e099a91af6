/*
 * Handles the note detail request started by ViewH5TripActivity.loadNote. On success it hands the
 * loader to ViewH5LoadRunnable on the UI thread; on failure it hides progress and toasts the
 * error.
 */
package com.calterio.tripnote.activity.publish.view;

import com.calterio.tripnote.activity.main.my.NoteDetailLoader;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.TaskListenerAdapter;
import com.calterio.wengbase.util.AppUtils;

class ViewH5LoadCallback extends TaskListenerAdapter {
	final ViewH5TripActivity activity;

	ViewH5LoadCallback(ViewH5TripActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSuccess(DataRequestTask task){
		super.onSuccess(task);
		// getCallback returns the NoteDetailLoader that created the task, and ViewH5LoadRunnable
		// later reads its note and user.
		final NoteDetailLoader model = (NoteDetailLoader)task.getCallback();
		activity.runOnUiThread(new ViewH5LoadRunnable(this, model));

	
	}
	@Override
	public void onFailure(DataRequestTask task) {
		super.onFailure(task);
		activity.hideProgress();
		AppUtils.showToast(task.getError()
				.getMessage());
	}

}
