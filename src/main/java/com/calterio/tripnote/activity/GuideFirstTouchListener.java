/*
 * Touch handler for the first intro page that moves to page 2 on an upward swipe.
 */
package com.calterio.tripnote.activity;

import android.view.MotionEvent;
import android.view.View;

class GuideFirstTouchListener implements View.OnTouchListener {

	final GuideActivity activity;
	int touchStartY;

	GuideFirstTouchListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStartY = (int) event.getY();
			break;
		case MotionEvent.ACTION_UP:
			// Upward means the finger rose more than 60 px: down at 500 and up at 420 gives -80.
			// Because of the short-circuit &&, only such swipes reach the interval check.
			if (event.getY() - touchStartY < -60
					&& activity.checkSwipeInterval()) {
				// slide up
				activity.currentPage = 2;
				activity.slideToNext(activity.firstView, activity.secondView);
				activity.firstView.hideViews();
			}
		}
		return true;
	}

}
