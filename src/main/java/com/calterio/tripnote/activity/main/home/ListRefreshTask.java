/*
 * Resets the friend list's pull-down state and calls loadData(0) on its controller.
 */
package com.calterio.tripnote.activity.main.home;

class ListRefreshTask implements Runnable {
	final FriendNoteFragment owner;

	ListRefreshTask(FriendNoteFragment owner) {
		this.owner = owner;
	}

	public void run() {
		this.owner.listController.setPullDownState(3);
		this.owner.listController.loadData(0);
	}
}
