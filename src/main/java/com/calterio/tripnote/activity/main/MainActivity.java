/*
 * Hosts four pages in one container and keeps the bottom tabs in step with the selected page. The
 * centre publish button opens PublishSwitchActivity instead of a page. A local ACTION_PUBLISH
 * broadcast switches to the My page and publishes the draft whose local id it carries, reporting
 * progress through MyNotesFragment's upload listener. Unread counts from AppConfig reach the
 * message page on every tab change and on resume. The receiver is registered in onCreate and
 * removed in onDestroy.
 */
package com.calterio.tripnote.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.FrameLayout;

import com.calterio.tripnote.AppConfig;
import com.calterio.tripnote.R;
import com.calterio.tripnote.activity.main.home.HomeTabFragment;
import com.calterio.tripnote.activity.main.message.MessageMainFragment;
import com.calterio.tripnote.activity.main.my.MyNotesFragment;
import com.calterio.tripnote.activity.mdd.MddSearchFragment;
import com.calterio.tripnote.activity.publish.PublishPayloadBuilder;
import com.calterio.tripnote.activity.publish.PublishSwitchActivity;
import com.calterio.wengbase.activity.BasePage;
import com.calterio.wengbase.activity.BasePagerActivity;

import java.util.ArrayList;

/**
 * Main screen: four pages (home, destinations, messages, my notes) under a bottom bar whose centre
 * button opens the template chooser.
 */
public class MainActivity extends BasePagerActivity implements View.OnClickListener {
	/**
	 * The action string also serves as the extra key for the draft's local id.
	 */
	static final String ACTION_PUBLISH = "com.calterio.tripnote.broadcast_need_publish";

	/**
	 * The order must match the order of pages in onCreate, because selectTab(i) selects page i and
	 * enables tabs by the same index.
	 */
	private final int[] tabIds = { R.id.main_tab_home, R.id.main_tab_mdd, R.id.main_tab_message, R.id.main_tab_my };
	private MessageMainFragment messageFragment;
	private MyNotesFragment myFragment;

	/** PublishBaseActivity sends the draft's local id here: My publishes it with its own listener. */
	private BroadcastReceiver publishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without the extra yields id 0.
			long localId = intent.getLongExtra(ACTION_PUBLISH, 0);
			// Index 3 is myFragment, so the progress appears on the page that is now visible.
			selectTab(3);
			myFragment.showProgress("正在发布");
			PublishPayloadBuilder.publishNote(localId, myFragment.uploadListener);
		}
	};

	public static void start(Context context) {
		context.startActivity(new Intent(context, MainActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		// These two pages are kept in fields because the receiver and selectTab call them
		// directly.
		messageFragment = new MessageMainFragment();
		myFragment = new MyNotesFragment();
		ArrayList<BasePage> pages = new ArrayList<BasePage>();
		pages.add(new HomeTabFragment());
		pages.add(new MddSearchFragment());
		pages.add(messageFragment);
		pages.add(myFragment);
		// Every page is attached before setPages receives the list.
		for (int i = 0; i < pages.size(); i++) {
			pages.get(i).attach(this, savedInstanceState);
		}
		setPages((FrameLayout) findViewById(R.id.main_content), pages);
		for (int i = 0; i < tabIds.length; i++) {
			findViewById(tabIds[i]).setOnClickListener(this);
		}
		findViewById(R.id.main_tab_publish).setOnClickListener(this);
		// The receiver is registered only after myFragment exists, because onReceive uses it.
		LocalBroadcastManager.getInstance(this).registerReceiver(publishReceiver, new IntentFilter(ACTION_PUBLISH));
		selectTab(0);
	}

	final void selectTab(int index) {
		selectPage(index);
		for (int i = 0; i < tabIds.length; i++) {
			// The selected tab is disabled and the rest are enabled, so the current tab ignores
			// taps. For example, index 2 disables only the message tab.
			findViewById(tabIds[i]).setEnabled(i != index);
		}
		// The feed count is not passed; the message page receives three counts.
		messageFragment.updateUnreadFlags(AppConfig.unreadSys, AppConfig.unreadInfo, AppConfig.unreadPrivate);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.main_tab_publish) {
			PublishSwitchActivity.start(this);
			return;
		}
		// The tab ids are distinct, so at most one iteration matches even though the loop keeps
		// going.
		for (int i = 0; i < tabIds.length; i++) {
			if (v.getId() == tabIds[i]) {
				selectTab(i);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		messageFragment.updateUnreadFlags(AppConfig.unreadSys, AppConfig.unreadInfo, AppConfig.unreadPrivate);
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(publishReceiver);
		super.onDestroy();
	}
}
