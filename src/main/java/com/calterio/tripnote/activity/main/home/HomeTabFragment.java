/*
 * Home screen with two paged tabs: hot notes at index 0 and friend notes at index 1. attach
 * inflates the top bar, then setupTabs creates and attaches both pages, hands them to the paging
 * container and shows the hot page first. A tap on a top-bar tab switches the page and calls
 * selectTab, which marks the active tab and logs the click.
 */
package com.calterio.tripnote.activity.main.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.calterio.tripnote.R;
import com.calterio.wengbase.activity.PagedFragment;
import com.calterio.wengbase.util.StatsUtils;

import java.util.ArrayList;

public class HomeTabFragment extends PagedFragment implements
		View.OnClickListener {
	private FrameLayout contentLayout;
	private HotNoteFragment hotFragment;
	private FriendNoteFragment friendFragment;
	private View selectedMddView;
	private Button hotButton;
	private View hotLayout;
	private View friendLayout;

	/**
	 * The active tab's layout is disabled and the other one enabled. A disabled view does not fire
	 * its click listener, so tapping the current tab does nothing. An index other than 0 or 1
	 * changes nothing.
	 */
	private void selectTab(int index) {
		switch (index) {
		case 0:
			hotLayout.setEnabled(false);
			friendLayout.setEnabled(true);
			StatsUtils.logMainTabClick(activity, "热门");
			break;
		case 1:
			hotLayout.setEnabled(true);
			friendLayout.setEnabled(false);
			StatsUtils.logMainTabClick(activity, "好友");
			break;
		}
	}

	private void setupTabs() {
		hotFragment = new HotNoteFragment();
		friendFragment = new FriendNoteFragment();
		hotFragment.attach(activity, null);
		friendFragment.attach(activity, null);
		ArrayList pages = new ArrayList();
		pages.add(hotFragment);
		pages.add(friendFragment);
		// The order of the pages here fixes the indices used by showPage, goToPage and selectTab.
		setup(false, contentLayout, pages);
		showPage(0);
		// This also logs a hot tab click at startup.
		selectTab(0);
	}

	@Override
	public void attach(Activity activity, Bundle state) {
		super.attach(activity, state);
		inflateView(R.layout.home_navigator);
		contentLayout = (FrameLayout) findView(R.id.content_layout);
		hotLayout = findView(R.id.topbar_hot_layout);
		hotLayout.setOnClickListener(this);
		selectedMddView = findView(R.id.sel_mdd);
		hotButton = (Button) findView(R.id.topbar_hot_button);
		friendLayout = findView(R.id.topbar_friend_layout);
		friendLayout.setOnClickListener(this);
		// Must come after the layouts are found, since selectTab uses them.
		setupTabs();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_hot_layout:
			goToPage(0);
			selectTab(0);
			break;
		case R.id.topbar_friend_layout:
			goToPage(1);
			selectTab(1);
			Button btn = (Button) findView(R.id.topbar_friend_button);
			// Clears any drawables on the friend button once the friend tab has been opened.
			btn.setCompoundDrawables(null, null, null, null);
			break;
		}
	}
}
