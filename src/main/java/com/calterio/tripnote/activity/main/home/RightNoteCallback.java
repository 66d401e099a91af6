package com.calterio.tripnote.activity.main.home;

import com.calterio.tripnote.common.VoteRequest;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.TaskListenerAdapter;
import com.calterio.wengbase.util.AppUtils;

/**
 * Applies a successful vote to the right half. It shows the server message, sets the new level,
 * and marks the note as voted.
 */
class RightNoteCallback extends TaskListenerAdapter
{

	final HotNoteViewHolder holder;

	RightNoteCallback(HotNoteViewHolder holder)
	{
		this.holder = holder;
	}

	@Override
	public void onSuccess(DataRequestTask task)
	{
		super.onSuccess(task);
		VoteRequest req = (VoteRequest) task.getCallback();

		AppUtils.showToast(req.getInfo());

		// The holder may have been rebound since the vote was sent. The id check keeps the result
		// off a different note's model and views.
		if (holder.rightNote.id == req.getVoteId()) {
			holder.rightLevelBar.setLevel(req.level, req.ratio);
			holder.rightNote.level = req.level;
			holder.rightNote.ratio = req.ratio;
			holder.rightNote.canVote = false;

			// View.post runs the disable on the UI thread.
			holder.rightDingButton.post(new DisableRightDingTask(this));
		}
	}

	@Override
	public void onFailure(DataRequestTask task)
	{
		AppUtils.showToast(task.getError().getMessage());
	}

}
