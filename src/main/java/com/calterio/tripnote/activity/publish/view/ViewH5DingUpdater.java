/*
 * Runnable run from the ding count view's queue that redraws the level bar from the note model and
 * updates the count.
 */
package com.calterio.tripnote.activity.publish.view;

class ViewH5DingUpdater implements Runnable {
	final ViewH5DingCallback callback;
	ViewH5DingUpdater(ViewH5DingCallback callback) {
		this.callback = callback;
	}
	@Override
	public void run() {
		callback.listener.activity.levelBar.setLevel(callback.listener.model.level,
				callback.listener.model.ratio);
		
		// A vote of 0 or less keeps the current label text.
		if (callback.listener.model.vote > 0) {
			callback.listener.activity.dingNum.setText(String
					.valueOf(callback.listener.model.vote));
		}
	}
}
