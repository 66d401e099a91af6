/*
 * Handles the delete-confirmation dialog. On the positive button it queues a delete request for
 * the chosen thread and passes the result to a DeleteResultCallback, which keeps a reference back
 * here so it can reach the fragment.
 */
package com.calterio.tripnote.activity.main.message.primsg;

import com.calterio.tripnote.util.WarningCallback;
import com.calterio.wengbase.request.RequestManager;
import com.calterio.wengbase.task.ListItem;

class DeleteConfirmListener implements WarningCallback {
	final PrivateThreadListFragment fragment;
	
	final ListItem thread;
	
	DeleteConfirmListener(PrivateThreadListFragment fragment, ListItem thread) {
		this.fragment = fragment;
		this.thread = thread;
	}
	
	public void onPositiveClick(int which) {
		// The cast holds because the fragment's PrivateThreadListModel only ever adds
		// PrivateThreadItem rows.
		PrivateThreadItem threadItem = (PrivateThreadItem) thread;
		DelPrivateThreadRequest request = new DelPrivateThreadRequest(threadItem.peerUid);
		RequestManager.getInstance().enqueueUpload(request.newRequest(), new DeleteResultCallback(this));
	}
			
	public void onNegativeClick(int which) {
	}

	public void onNeutralClick(int which) {
	}
}
