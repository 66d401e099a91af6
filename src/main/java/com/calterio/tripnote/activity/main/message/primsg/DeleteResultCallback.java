/*
 * Waits for the delete request to succeed, then posts a ReloadRunnable to the UI thread so the
 * thread list reloads.
 */
package com.calterio.tripnote.activity.main.message.primsg;

import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.TaskListenerAdapter;

class DeleteResultCallback extends TaskListenerAdapter {
	final DeleteConfirmListener owner;
	
	DeleteResultCallback(DeleteConfirmListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onSuccess(DataRequestTask task) {
		super.onSuccess(task);
		// The host activity is reached through owner.fragment, so the list reload touches views on
		// the UI thread.
		owner.fragment.activity.runOnUiThread(new ReloadRunnable(this));
	}
}
