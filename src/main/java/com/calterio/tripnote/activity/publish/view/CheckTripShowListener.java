/*
 * Animation listener that makes CheckTripActivity's bottom layout VISIBLE once the animation ends;
 * start and repeat events do nothing.
 */
package com.calterio.tripnote.activity.publish.view;

import android.view.View;
import android.view.animation.Animation;

class CheckTripShowListener implements Animation.AnimationListener {
	final CheckTripActivity activity;

	CheckTripShowListener(CheckTripActivity a) {
		activity = a;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.bottomLayout.setVisibility(View.VISIBLE);

	}

}
