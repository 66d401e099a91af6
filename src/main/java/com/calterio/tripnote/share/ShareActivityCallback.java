/*
 * Receives the finished share-text request from ShareActivity and copies the parsed content into
 * the activity's shareContent field, which the Weibo button later reads.
 */
package com.calterio.tripnote.share;

import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.TaskListenerAdapter;

class ShareActivityCallback extends TaskListenerAdapter {
	final ShareActivity shareActivity;

	ShareActivityCallback(ShareActivity activity) {
		shareActivity = activity;
	}

	@Override
	public void onSuccess(DataRequestTask task) {
		super.onSuccess(task);
		ShareContentRequest request = (ShareContentRequest) task.getCallback();
		shareActivity.shareContent = request.content;
	}

}
