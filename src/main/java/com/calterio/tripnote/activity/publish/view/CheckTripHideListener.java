/*
 * Animation listener that sets CheckTripActivity's bottom layout to GONE once the animation ends;
 * start and repeat events are ignored.
 */
package com.calterio.tripnote.activity.publish.view;

import android.view.View;
import android.view.animation.Animation;

class CheckTripHideListener implements Animation.AnimationListener {
	final CheckTripActivity activity;

	CheckTripHideListener(CheckTripActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation arg0) {

	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		// Hiding only at the end keeps the view visible while the hide animation plays.
		activity.bottomLayout.setVisibility(View.GONE);

	}

}
