/*
 * Reloads the thread list by walking owner.owner.fragment back to the fragment and calling its
 * onHide.
 */
package com.calterio.tripnote.activity.main.message.primsg;

class ReloadRunnable implements Runnable {
	final DeleteResultCallback owner;
	
	ReloadRunnable(DeleteResultCallback owner) {
		this.owner = owner;
	}
	
	public void run() {
		owner.owner.fragment.onHide();
	}
}
