/*
 * Keeps the banner's title and dots in step with the selected page.
 */
package com.calterio.tripnote.activity.main.home;

import android.support.v4.view.ViewPager;

class HotPageListener implements ViewPager.OnPageChangeListener {
	final HotHeaderWidget widget;

	HotPageListener(HotHeaderWidget widget) {
		this.widget = widget;
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageSelected(int position) {
		// Pages past the last note keep the previous title but still move the dots.
		if (position < this.widget.notes.size()) {
			HotNote note = (HotNote) this.widget.notes.get(position);
			this.widget.titleView.setText(note.title);
		}
		this.widget.setupIndicator(position);
	}
}
