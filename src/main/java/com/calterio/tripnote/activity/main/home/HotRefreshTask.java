/*
 * Resets the hot list's pull-down state, calls loadData(0) and requests the header notes again.
 */
package com.calterio.tripnote.activity.main.home;

class HotRefreshTask implements Runnable {
	final HotNoteFragment owner;

	HotRefreshTask(HotNoteFragment owner) {
		this.owner = owner;
	}

	public void run() {
		this.owner.listController.setPullDownState(3);
		this.owner.listController.loadData(0);
		this.owner.loadHeaderNotes();
	}
}
