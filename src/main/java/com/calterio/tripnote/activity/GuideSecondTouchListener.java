/*
 * Touch handler for page 2. In either direction it leaves by playing its own exit animation
 * instead of sliding. The activity, set as that animation's end listener, then slides according to
 * the currentPage set here.
 */
package com.calterio.tripnote.activity;

import android.view.MotionEvent;
import android.view.View;

class GuideSecondTouchListener implements View.OnTouchListener {

	int touchStartY;
	final GuideActivity activity;

	GuideSecondTouchListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStartY = (int) event.getY();
			break;

		case MotionEvent.ACTION_UP:
			// The interval is checked before the direction, so any release, even a tap, records
			// its time and can cause the next swipe to be refused.
			if (activity.checkSwipeInterval()) {
				if (event.getY() - touchStartY < -60) {
					// slide up
					activity.currentPage = 3;
					activity.secondView.playExitAnimation();
					activity.thirdView.showFirstFrame();
					activity.secondView.setAnimationEndListener(activity);
				} else if (event.getY() - touchStartY > 60) {
					// slide down
					activity.currentPage = 1;
					activity.secondView.playExitAnimation();
					activity.secondView.setAnimationEndListener(activity);
				}
			}
		}

		return true;
	}
}
