/*
 * Runs on the UI thread after a note fetch. It adds the loader's day items to the cover grid,
 * redraws the grid, and closes the screen if no image sections remain.
 */
package com.calterio.tripnote.activity.main.my;

class RefreshCoverRunnable implements Runnable {
	final EditCoverCallback callback;
	final NoteDetailLoader model;

	RefreshCoverRunnable(EditCoverCallback callback, NoteDetailLoader model) {
		this.callback = callback;
		this.model = model;
	}

	@Override
	public void run() {
		callback.activity.adapter.addNotes(model.getDayItems());
		callback.activity.adapter.notifyDataSetChanged();
		callback.activity.checkEmpty();
	}
}
