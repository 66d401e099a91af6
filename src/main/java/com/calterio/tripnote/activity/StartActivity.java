/*
 * Splash screen. It starts SDK and cache setup on a worker thread, sets up stats on the main
 * thread, and then posts NavigateTask to run on mainHandler after 1000 ms.
 */
package com.calterio.tripnote.activity;

import android.os.Bundle;

import com.calterio.tripnote.R;
import com.calterio.wengbase.util.StatsUtils;

/**
 * 启动界面负责做一些初始化工作，延时1秒后启动主界面或登录界面
 * 
 */
public class StartActivity extends BaseActivity {
	/**
	 * 初始化sdk
	 */
	private void initSdks() {
		new Thread(new InitTask(this)).start();

		StatsUtils.init(this);
		StatsUtils.trackLaunch(this);
		StatsUtils.logGooglePlayStatus(this);
	}

	private void navigateAfterDelay() {
		// mainHandler exists here because super.onCreate has already run BaseActivity.onCreate.
		mainHandler.postDelayed(new NavigateTask(this), 1000L);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_layout);
		initSdks();
		navigateAfterDelay();
	}
}
