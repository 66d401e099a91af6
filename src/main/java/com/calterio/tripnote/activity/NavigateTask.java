/*
 * Runs after StartActivity's delay: it opens the main screen for a logged-in account and the login
 * screen otherwise, then finishes StartActivity.
 */
package com.calterio.tripnote.activity;

import com.calterio.tripnote.AppConfig;
import com.calterio.tripnote.activity.login.LoginActivity;
import com.calterio.tripnote.activity.main.MainActivity;

class NavigateTask implements Runnable {

	final StartActivity activity;

	NavigateTask(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (AppConfig.account.isLoggedIn()) {
			MainActivity.start(activity);
		} else {
			LoginActivity.start(activity);
		}
		activity.finish();
	}
}
