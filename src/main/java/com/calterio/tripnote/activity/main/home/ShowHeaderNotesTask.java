/*
 * Runnable that hands the loader's items to the owning fragment's header widget.
 * HeaderNotesCallback posts it so that bindNotes runs on the UI thread.
 */
package com.calterio.tripnote.activity.main.home;

class ShowHeaderNotesTask implements Runnable {
	final HeaderNotesCallback callback;
	final HeaderNotesLoader response;

	ShowHeaderNotesTask(HeaderNotesCallback callback, HeaderNotesLoader response) {
		this.callback = callback;
		this.response = response;
	}

	public void run() {
		callback.owner.headerWidget.bindNotes(response.getItems());
	}
}
