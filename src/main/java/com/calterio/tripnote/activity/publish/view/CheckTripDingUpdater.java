/*
 * Runnable posted by CheckTripDingCallback that redraws the level bar from the note model and
 * shows the vote count.
 */
package com.calterio.tripnote.activity.publish.view;

class CheckTripDingUpdater implements Runnable {
	final CheckTripDingCallback callback;
	CheckTripDingUpdater(CheckTripDingCallback callback) {
		this.callback = callback;
	}
	@Override
	public void run() {
		callback.listener.activity.levelBar.setLevel(callback.listener.model.level,
				callback.listener.model.ratio);
		// A vote of 0 or less leaves the label's current text unchanged.
		if (callback.listener.model.vote > 0) {
			callback.listener.activity.likeCount.setText(String
					.valueOf(callback.listener.model.vote));
		}
	}
}
