/*
 * Touch handler for page 3: an upward swipe of more than 60 px slides to page 4, and a downward
 * one slides back to page 2.
 */
package com.calterio.tripnote.activity;

import android.view.MotionEvent;
import android.view.View;

class GuideThirdTouchListener implements View.OnTouchListener {

	int touchStartY;
	final GuideActivity activity;

	GuideThirdTouchListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStartY = (int) event.getY();
			break;

		case MotionEvent.ACTION_UP:
			// As on page 2, the interval check comes first, so even a tap counts as an attempt.
			if (activity.checkSwipeInterval()) {
				if (event.getY() - touchStartY < -60) {
					// slide up
					activity.currentPage = 4;
					activity.fourthView.resetStartNowBackground();
					activity.slideToNext(activity.thirdView, activity.fourthView);
				} else if (event.getY() - touchStartY > 60) {
					// slide down
					activity.currentPage = 2;
					activity.slideToPrevious(activity.thirdView, activity.secondView);
				}
			}
		}
		return true;
	}
}
