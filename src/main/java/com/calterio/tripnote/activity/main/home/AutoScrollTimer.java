/*
 * Drives the hot header's auto-scroll: each tick moves the header pager one page forward with
 * animation, and the finish jumps back to page 0.
 */
package com.calterio.tripnote.activity.main.home;

import android.os.CountDownTimer;

class AutoScrollTimer extends CountDownTimer {
	final HotHeaderWidget widget;

	AutoScrollTimer(HotHeaderWidget widget, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.widget = widget;
	}

	public void onFinish() {
		this.widget.pager.setCurrentItem(0);
	}

	public void onTick(long millisUntilFinished) {
		this.widget.pager.setCurrentItem(this.widget.pager.getCurrentItem() + 1, true);
	}
}
