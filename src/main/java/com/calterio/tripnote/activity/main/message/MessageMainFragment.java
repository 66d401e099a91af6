/*
 * Hosts three message pages, system messages, message list and private threads, behind a tab bar
 * with unread-count badges. attach inflates the navigator, wires the tab controls to onClick and
 * attaches each child page to the same activity. It then hands the children to setup as pages 0, 1
 * and 2 and opens page 1. onClick switches page and calls updateTabState with the same index, so
 * the page shown and the marked tab stay in step.
 */
package com.calterio.tripnote.activity.main.message;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calterio.tripnote.R;
import com.calterio.tripnote.activity.main.message.note.InfoMessageListFragment;
import com.calterio.tripnote.activity.main.message.primsg.PrivateThreadListFragment;
import com.calterio.tripnote.activity.main.message.sysmsg.SysMsgFragment;
import com.calterio.wengbase.activity.PagedFragment;

import java.util.ArrayList;

public class MessageMainFragment extends PagedFragment implements View.OnClickListener
{

	private View topicLayout;

	private Button sysButton;

	private Button topicButton;

	private View replyLayout;

	private View selMdd;

	private SysMsgFragment sysFragment;

	private InfoMessageListFragment topicFragment;

	private PrivateThreadListFragment replyFragment;

	private TextView sysUnreadFlag;

	private TextView topicUnreadFlag;

	private TextView replyUnreadFlag;

	/**
	 * The selected tab is marked by disabling its control while the other two are enabled. Tab 3
	 * enables all three, leaving none marked; any other value changes nothing. For tab 1 it is the
	 * layout around topicButton that is disabled, not the button itself.
	 */
	public void updateTabState(int tab)
	{
		switch (tab) {
		case 0:
			sysButton.setEnabled(false);
			topicLayout.setEnabled(true);
			replyLayout.setEnabled(true);
			break;

		case 1:
			sysButton.setEnabled(true);
			topicLayout.setEnabled(false);
			replyLayout.setEnabled(true);
			break;

		case 2:
			sysButton.setEnabled(true);
			topicLayout.setEnabled(true);
			replyLayout.setEnabled(false);
			break;
		case 3:
			sysButton.setEnabled(true);
			topicLayout.setEnabled(true);
			replyLayout.setEnabled(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Each non-zero count shows its badge with the number, and a zero count removes the badge with
	 * GONE. For example, (0, 5, 0) shows only the topic badge, reading 5. A negative count is not
	 * zero, so it is shown too.
	 */
	public void updateUnreadFlags(int sysCount, int topicCount, int replyCount)
	{
		if (sysCount != 0) {
			sysUnreadFlag.setText(String.valueOf(sysCount));
			sysUnreadFlag.setVisibility(View.VISIBLE);
		} else {
			sysUnreadFlag.setVisibility(View.GONE);
		}
		if (topicCount != 0) {
			topicUnreadFlag.setText(String.valueOf(topicCount));
			topicUnreadFlag.setVisibility(View.VISIBLE);
		} else {
			topicUnreadFlag.setVisibility(View.GONE);
		}
		if (replyCount != 0) {
			replyUnreadFlag.setText(String.valueOf(replyCount));
			replyUnreadFlag.setVisibility(View.VISIBLE);
		} else {
			replyUnreadFlag.setVisibility(View.GONE);
		}
	}

	@Override
	public void attach(Activity activity, Bundle savedInstanceState)
	{
		super.attach(activity, savedInstanceState);

		inflateView(R.layout.msg_main_navigator);

		topicLayout = findView(R.id.topbar_mdd_layout);
		topicLayout.setOnClickListener(this);
		selMdd = findView(R.id.sel_mdd);

		sysButton = (Button) findView(R.id.topbar_recommendation_button);
		sysButton.setOnClickListener(this);
		topicButton = (Button) findView(R.id.topbar_mdd_button);

		replyLayout = findView(R.id.topbar_friend_layout);
		replyLayout.setOnClickListener(this);

		sysUnreadFlag = (TextView) findView(R.id.msg_sys_unread_flag);
		topicUnreadFlag = (TextView) findView(R.id.msg_topic_unread_flag);
		replyUnreadFlag = (TextView) findView(R.id.msg_reply_unread_flag);

		FrameLayout content = (FrameLayout) findView(R.id.content_layout);

		sysFragment = new SysMsgFragment();
		topicFragment = new InfoMessageListFragment();
		replyFragment = new PrivateThreadListFragment();

		sysFragment.attach(this.activity, null);
		// Only the topic page gets the saved state; the other two pages start with null.
		topicFragment.attach(this.activity, savedInstanceState);
		replyFragment.attach(this.activity, null);

		ArrayList subPages = new ArrayList();
		subPages.add(sysFragment);
		subPages.add(topicFragment);
		subPages.add(replyFragment);
		setup(false, content, subPages);
		// The fragment opens on page 1, and the tab bar is set to match.
		showPage(1);
		updateTabState(1);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.topbar_recommendation_button:
			goToPage(0);
			updateTabState(0);
			break;

		case R.id.topbar_mdd_layout:
			goToPage(1);
			updateTabState(1);
			break;

		case R.id.topbar_friend_layout:
			goToPage(2);
			updateTabState(2);
			// Opening the reply tab also clears every compound drawable from the reply button, and
			// nothing in this class puts them back.
			Button replyButton = (Button) findView(R.id.topbar_friend_button);
			replyButton.setCompoundDrawables(null, null, null, null);
			break;

		default:
			break;
		}

	}
}
