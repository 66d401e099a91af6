/*
 * Parent of this app's activities that adds a main-thread Handler, stats session tracking on
 * resume and flushing on pause, and cleanup of the inherited request listener and login dialog
 * when destroyed.
 */
package com.calterio.tripnote.activity;

import android.os.Bundle;
import android.os.Handler;

import com.calterio.wengbase.request.RequestManager;
import com.calterio.wengbase.util.StatsUtils;

public abstract class BaseActivity extends com.calterio.wengbase.activity.BaseActivity {

	protected Handler mainHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created during onCreate on the main thread, so tasks posted to mainHandler run on that
		// thread.
		mainHandler = new Handler();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		RequestManager.getInstance().removeListener(this.activityHandler);
		if (loginDialog != null && loginDialog.isShowing()) {
			loginDialog.dismiss();
		}
		// Cleared after the dismiss, so the destroyed activity stops holding the dialog.
		loginDialog = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatsUtils.flush(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatsUtils.trackSessionStart(this);
	}
}
