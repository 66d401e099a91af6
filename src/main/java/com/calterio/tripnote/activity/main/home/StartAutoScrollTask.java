/*
 * Starts the widget's current timer; cancelling first drops any ticks still queued from an earlier
 * start.
 */
package com.calterio.tripnote.activity.main.home;

class StartAutoScrollTask implements Runnable {
	final HotHeaderWidget widget;

	StartAutoScrollTask(HotHeaderWidget widget) {
		this.widget = widget;
	}

	public void run() {
		this.widget.autoScrollTimer.cancel();
		this.widget.autoScrollTimer.start();
	}
}
