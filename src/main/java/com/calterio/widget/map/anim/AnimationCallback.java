/*
 * Camera-animation callback for RouteAnimator. When the camera move finishes, it resets segment
 * timing and starts frame updates 100 ms later.
 */
package com.calterio.widget.map.anim;

import com.google.android.gms.maps.GoogleMap;

class AnimationCallback implements GoogleMap.CancelableCallback {
	final RouteAnimator owner;

	AnimationCallback(RouteAnimator owner) {
		this.owner = owner;
	}
	
	@Override
	public void onCancel() {
		
	}
	
	@Override
	public void onFinish() {
		// Resetting here restarts startTime, so the 2 s the camera spent moving is not counted as
		// segment progress.
		owner.resetAnimation();
		owner.handler.postDelayed(owner, 100);
		
	}
}
