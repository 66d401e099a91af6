/*
 * Receives the finished header-notes request. When the loader parsed at least one item, it posts
 * ShowHeaderNotesTask to the owner's UI thread, and an empty result leaves the header as it was.
 */
package com.calterio.tripnote.activity.main.home;

import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.TaskListenerAdapter;

class HeaderNotesCallback extends TaskListenerAdapter {
	final HotNoteFragment owner;

	HeaderNotesCallback(HotNoteFragment owner) {
		this.owner = owner;
	}

	public void onSuccess(DataRequestTask request) {
		super.onSuccess(request);
		// The cast assumes the task's callback is the HeaderNotesLoader that built it.
		HeaderNotesLoader response = (HeaderNotesLoader) request.getCallback();
		if (response.getItems().size() != 0) {
			this.owner.activity.runOnUiThread(new ShowHeaderNotesTask(this,
					response));
		}
	}
}
