/*
 * Lets a tap on the load-more footer start loading the next page, unless a refresh or a load-more
 * is already running (state 3).
 */
package com.calterio.wengbase.listviewcontroller;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
	final ListViewController controller;

	LoadMoreClickListener(ListViewController listViewController) {
		this.controller = listViewController;
	}

	@Override
	public void onClick(View v) {
		if (controller.pullDownState != 3
				&& controller.pullUpState != 3) {
			controller.setPullUpState(3);
			controller.loadData(1);
		}

	}
}
