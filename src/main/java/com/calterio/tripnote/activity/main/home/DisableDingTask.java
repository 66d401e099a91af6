/*
 * Disables the ding button of the row whose vote just succeeded; it is posted to that button's
 * view queue.
 */
package com.calterio.tripnote.activity.main.home;

class DisableDingTask implements Runnable {
	final DingCallback owner;

	DisableDingTask(DingCallback owner) {
		this.owner = owner;
	}

	public void run() {
		this.owner.owner.dingButton.setEnabled(false);
	}
}
