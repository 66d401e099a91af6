/*
 * Touch handler for the last intro page that goes back to page 3 when a downward swipe travels
 * more than 60 px.
 */
package com.calterio.tripnote.activity;

import android.view.MotionEvent;
import android.view.View;

class GuideFourthTouchListener implements View.OnTouchListener {

	int touchStartY;
	final GuideActivity activity;

	GuideFourthTouchListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStartY = (int) event.getY();
			break;
		case MotionEvent.ACTION_UP:
			if (event.getY() - touchStartY > 60
					&& activity.checkSwipeInterval()) {
				// slide down
				activity.currentPage = 3;
				// Page 4's own animations are stopped before it slides away. currentPage is
				// already 3, so the end of the slide replays page 3's entrance.
				activity.fourthView.cancelAnimations();
				activity.slideToPrevious(activity.fourthView, activity.thirdView);
			}
		}
		return true;
	}

}
