/*
 * Receives the reply to a vote sent by ViewH5DingListener. On success it toasts the server info
 * and redraws the level bar. It copies level, ratio and vote into the shared note model when the
 * ids match, then posts ViewH5DingUpdater to the ding count view.
 */
package com.calterio.tripnote.activity.publish.view;

import com.calterio.tripnote.common.VoteRequest;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.TaskListenerAdapter;
import com.calterio.wengbase.util.AppUtils;

class ViewH5DingCallback extends TaskListenerAdapter {
	final ViewH5DingListener listener;

	ViewH5DingCallback(ViewH5DingListener listener) {
		this.listener = listener;
	}
	@Override
	public void onSuccess(DataRequestTask task) {
		super.onSuccess(task);
		VoteRequest request = (VoteRequest) task
				.getCallback();
		AppUtils.showToast(request.getInfo());
		listener.activity.levelBar.setLevel(request.level,
				request.ratio);
		if (listener.model.id == request.getVoteId()) {
			listener.model.level = request.level;
			listener.model.ratio = request.ratio;
			listener.model.vote = request.vote;
			// After this, ViewH5DingListener rejects further taps with a shake.
			listener.model.canVote = false;
		}
		listener.activity.dingNum.post(new ViewH5DingUpdater(this));
	}
	@Override
	public void onFailure(DataRequestTask task) {
		super.onFailure(task);
		AppUtils.showToast(task.getError()
				.getMessage());
	}
}
