/*
 * Runs the settings screen: a Wi-Fi-only switch kept in Prefs, three push switches whose state the
 * server decides, and rows for the store listing, an SMS share, feedback, about and a confirmed
 * logout. A push tap shows progress and sends a PushConfigRequest. PushConfigCallback stores the
 * reply in Prefs and calls syncSwitches, which redraws every box from Prefs. Prefs is the state
 * shared by the boxes, the callback and PushSyncRunnable. The static logout is reached through
 * LogoutClickListener once the dialog is confirmed.
 */
package com.calterio.tripnote.activity.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.calterio.tripnote.AppConfig;
import com.calterio.tripnote.R;
import com.calterio.tripnote.activity.login.LoginActivity;
import com.calterio.tripnote.common.LogoutRequest;
import com.calterio.tripnote.receiver.push.PushManager;
import com.calterio.wengbase.activity.BaseActivity;
import com.calterio.wengbase.request.RequestManager;
import com.calterio.wengbase.util.AppUtils;
import com.calterio.wengbase.util.Prefs;

public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private View commentView;
	private View shareView;
	private View aboutView;
	private View logoutView;
	private TextView titleView;
	private View feedbackView;

	private CheckBox wifiCheckBox;
	/**
	 * PushSyncRunnable sets these package-private fields directly.
	 */
	CheckBox sysCheckBox;
	CheckBox noteCheckBox;
	CheckBox priCheckBox;
	
	/**
	 * Push boxes are refreshed from Prefs on the UI thread, so callbacks on other threads can call
	 * this. Wi-Fi-only is off when it was never stored, as the upload check reads it.
	 */
	final void syncSwitches() {
		this.runOnUiThread(new PushSyncRunnable(this));
		// When onCheckedChanged has just stored the Wi-Fi value, this setChecked matches the box's
		// current state, so CompoundButton fires no second change event.
		wifiCheckBox.setChecked(Prefs.getBoolean("only_usewiwi"));
	}

	/**
	 * The progress indicator stays up until PushConfigCallback hides it on success or failure. The
	 * callback gets the same type so it can pick the Prefs key.
	 */
	private void sendPushConfig(int type) {
		showProgress("正在处理");
		PushConfigRequest request = new PushConfigRequest(type);
		RequestManager.getInstance().enqueueUpload(request.newRequest(), new PushConfigCallback(this, type));
	}
	
	public static void start(final Activity ctx) {
		ctx.startActivity(new Intent(ctx, SettingActivity.class));
	}
	
	/**
	 * Queues the server logout with no callback. It then starts LoginActivity with NEW_TASK and
	 * CLEAR_TASK, so a new task replaces the back stack that holds this screen, and removes this
	 * app's notifications before wiping local state.
	 */
	public static void logout(Activity activity){
	    LogoutRequest request = new LogoutRequest();
        RequestManager.getInstance().enqueueWrite(request.newRequest(), null);
        
	    Intent i = new Intent();
		i.setClass(activity, LoginActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(i);
		NotificationManager notifyMgr = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		notifyMgr.cancelAll();

		// drop all web session cookies
		CookieSyncManager.createInstance(activity.getApplicationContext());
		CookieManager.getInstance().removeAllCookie();
		Prefs.setFirstStart(false);
		PushManager.unregister();
		RequestManager.getInstance().cancelAll();
		AppConfig.account.clear();
		Prefs.clear();
		AppUtils.clearCaches();
		activity.finish();
	}
	
	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		CheckBox box = (CheckBox)buttonView;
        switch (buttonView.getId())
        {
            case R.id.wifi_checkBox:
                // The Wi-Fi flag is stored locally at once with no server call, and syncSwitches
                // then redraws all boxes from Prefs.
                Prefs.putBoolean("only_usewiwi", box.isChecked());
                break;
            case R.id.sys_checkBox:
                sendPushConfig(0);
                break;
            case R.id.note_checkBox:
                sendPushConfig(1);
                break;
            case R.id.pri_checkBox:
                sendPushConfig(2);
                break;
            default:
                break;
        }
        syncSwitches();
	}
	
	@Override
	public void onClick(final View v) {
		if(v == commentView){
			try {
				String appPackageName = AppConfig.packageName;
				// Opens the app's store page through the market scheme. The catch stops a missing
				// handler from crashing the screen.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
			} catch(Exception e) {
				e.printStackTrace();
			}
		} else if(v == shareView){
			try {
				// Opens the SMS composer with R.string.share_sms prefilled as sms_body. Any
				// failure is only logged.
				Intent sendIntent = new Intent(Intent.ACTION_VIEW);
				sendIntent.putExtra("sms_body", getString(R.string.share_sms));
				sendIntent.setType("vnd.android-dir/mms-sms");
				startActivity(sendIntent);

			} catch(Exception e) {
				e.printStackTrace();
			}
		} else if(v == feedbackView){
			FeedbackActivity.start(this);
		} else if(v == aboutView){
			AboutActivity.start(this);
		} else if(v == logoutView){
			// Logout runs only from the dialog's positive button; cancel just dismisses the
			// dialog.
			new AlertDialog.Builder(this).setMessage("确定退出登录？")
					.setPositiveButton(R.string.ok, new LogoutClickListener(this))
					.setNegativeButton(R.string.cancel, null)
					.create().show();
		} else {
			// Push checkbox clicks land here: sys_checkBox sends type 0, note_checkBox type 1 and
			// pri_checkBox type 2. Each box keeps its toggled look until the callback redraws it
			// from Prefs.
			switch (v.getId()) {
			case R.id.sys_checkBox:
				sendPushConfig(0);
				break;
			case R.id.note_checkBox:
				sendPushConfig(1);
				break;
			case R.id.pri_checkBox:
				sendPushConfig(2);
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		
		wifiCheckBox = (CheckBox) findViewById(R.id.wifi_checkBox);
		wifiCheckBox.setOnCheckedChangeListener(this);
		
		sysCheckBox = (CheckBox) findViewById(R.id.sys_checkBox);
		sysCheckBox.setOnClickListener(this);
		noteCheckBox = (CheckBox) findViewById(R.id.note_checkBox);
		noteCheckBox.setOnClickListener(this);
		priCheckBox = (CheckBox) findViewById(R.id.pri_checkBox);
		priCheckBox.setOnClickListener(this);

		commentView = findViewById(R.id.setting_comment);
		commentView.setOnClickListener(this);
		feedbackView = findViewById(R.id.setting_feedback);
		feedbackView.setOnClickListener(this);
		shareView = findViewById(R.id.setting_share);
		shareView.setOnClickListener(this);
		aboutView = findViewById(R.id.setting_about);
		aboutView.setOnClickListener(this);
		logoutView = findViewById(R.id.setting_logout);
		logoutView.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.topbar_centertext);
		titleView.setText("设置");
		
		findViewById(R.id.title_line).setVisibility(View.GONE);
		
		// The update marker on the about row is only ever made visible here, so when no update is
		// flagged it stays as the layout defines it.
		if (AppConfig.hasNewVersion) {
			findViewById(R.id.setting_about_update).setVisibility(View.VISIBLE);
		} 
			
		// The boxes start from stored Prefs. The Wi-Fi box fires onCheckedChanged only if this
		// call changes its state.
		syncSwitches();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
