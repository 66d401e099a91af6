/*
 * Lets the host stop the controller's own loads and follow how far the header is dragged.
 */
package com.calterio.wengbase.listviewcontroller;

public interface PullDownListener {

	public boolean shouldRefresh();
	public boolean shouldLoadMore();
	public void onPulling(int contentHeight,int pullHeight);
}
