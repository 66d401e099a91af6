/*
 * Click handler for the fourth page's start button. finishGuide acts only while currentPage is 4.
 */
package com.calterio.tripnote.activity;

import android.view.View;

class StartNowClickListener implements View.OnClickListener {

	final GuideActivity activity;

	StartNowClickListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishGuide();
	}
}
