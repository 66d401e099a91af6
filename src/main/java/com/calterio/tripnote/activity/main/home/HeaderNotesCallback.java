package com.calterio.tripnote.activity.main.home;

import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.TaskListenerAdapter;

class HotListCallback extends TaskListenerAdapter {
	final HotNoteFragment owner;

	HotListCallback(HotNoteFragment owner) {
		this.owner = owner;
	}

	public void onSuccess(DataRequestTask request) {
		super.onSuccess(request);
		FocusListLoader response = (FocusListLoader) request.getCallback();
		if (response.getItems().size() != 0) {
			this.owner.activity.runOnUiThread(new ShowHotListTask(this,
					response));
		}
	}
}
