/*
 * Handles the reply to a ding vote sent from a friend note row. On success it shows the server
 * message and, if the row still shows the voted note, updates its level bar and note and disables
 * the button. On failure it shows the error message.
 */
package com.calterio.tripnote.activity.main.home;

import com.calterio.tripnote.common.VoteRequest;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.TaskListenerAdapter;
import com.calterio.wengbase.util.AppUtils;

class DingCallback extends TaskListenerAdapter {
	final FriendNoteItemView owner;

	DingCallback(FriendNoteItemView owner) {
		this.owner = owner;
	}

	public void onSuccess(DataRequestTask request) {
		super.onSuccess(request);
		VoteRequest model = (VoteRequest) request.getCallback();
		AppUtils.showToast(model.getInfo());
		// Row holders are reused, so by the time the reply arrives the holder may show another
		// note; only a matching id is updated.
		if (owner.note.id == model.getVoteId()) {
			owner.levelBar.setLevel(model.level, model.ratio);
			owner.note.level = model.level;
			owner.note.ratio = model.ratio;
			// The button state is also saved in the note, so a later bindItem keeps it disabled.
			owner.note.canVote = false;
			owner.dingButton.post(new DisableDingTask(this));
		}
	}

	public void onFailure(DataRequestTask request) {
		AppUtils.showToast(request.getError().getMessage());
	}
}
