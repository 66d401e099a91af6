/*
 * End listener used by slideToPrevious: when the incoming view's animation ends, it hides the
 * outgoing view given at construction and has the activity play the current page's entrance.
 */
package com.calterio.tripnote.activity;

import android.view.View;
import android.view.animation.Animation;

class SlideDownAnimationListener implements Animation.AnimationListener {

	final GuideActivity activity;
	final View view;

	SlideDownAnimationListener(GuideActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.setVisibility(View.GONE);
		activity.playPageAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
