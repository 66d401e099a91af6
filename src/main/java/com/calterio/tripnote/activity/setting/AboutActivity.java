/*
 * Shows the about screen, filling the title and version labels in onCreate and sending taps on its
 * rows to the single onClick. A tap opens the website, opens a send chooser addressed to the
 * contact mailbox, or launches the guide with the "about" tag. What the version button shows and
 * does depends on AppConfig.hasNewVersion, which is read once at creation. When an update is
 * flagged, taps on that button go to LinkClickListener instead of onClick.
 */
package com.calterio.tripnote.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calterio.tripnote.AppConfig;
import com.calterio.tripnote.R;
import com.calterio.tripnote.activity.GuideActivity;
import com.calterio.wengbase.activity.BaseActivity;

/**
* 关于游记
*/
public class AboutActivity extends BaseActivity implements View.OnClickListener {
	
	private View gonglueView;
	private View fanyiView;
	private View youjiView;
	private View mafengwoView;
	private View emailView;
	
	private TextView versionNameView;
	private Button versionCodeButton;
	private TextView titleView;
	private ImageView iconView;
	
	public static void start(final Context ctx) {
		ctx.startActivity(new Intent(ctx, AboutActivity.class));
	}
	
	@Override
	public void onClick(final View v) {
		if(v == mafengwoView) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.travel-site.example/"));
			startActivity(intent);
		} else if(v == emailView) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			// EXTRA_EMAIL expects a String array of recipients, so even one address is wrapped in
			// an array.
			String[] email = { "contact@travel-site.example" };
			intent.putExtra(Intent.EXTRA_EMAIL, email);
			startActivity(intent);
		} 
		if(v == iconView){
			GuideActivity.launch(this, "about");
		}
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById, or the lookups below return null.
		setContentView(R.layout.about_activity);

		gonglueView = findViewById(R.id.about_gonglue);
		gonglueView.setOnClickListener(this);
		fanyiView = findViewById(R.id.about_fanyi);
		fanyiView.setOnClickListener(this);
		youjiView = findViewById(R.id.about_youji);
		youjiView.setOnClickListener(this);
		mafengwoView = findViewById(R.id.about_mafengwo);
		mafengwoView.setOnClickListener(this);
		emailView = findViewById(R.id.about_email);
		emailView.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.topbar_centertext);
		titleView.setText("关于游记");
		
		findViewById(R.id.title_line).setVisibility(View.GONE);
		
		versionNameView = (TextView) findViewById(R.id.version_name);
		versionCodeButton = (Button) findViewById(R.id.version_code_button);
		iconView = (ImageView) findViewById(R.id.about_icon);
		iconView.setOnClickListener(this);
		// Both branches set the same current-version label. Only the update branch makes the
		// button clickable, so with no update flagged it shows the up-to-date text on the not_ver
		// background and a tap on it does nothing.
		if (AppConfig.hasNewVersion) {
			versionNameView.setText("当前版本：V"+ AppConfig.versionName);
			versionCodeButton.setText("下载最新版本  V"+AppConfig.latestVersionName);
			versionCodeButton.setOnClickListener(new LinkClickListener(this));
		}else{
			versionNameView.setText("当前版本：V"+ AppConfig.versionName);
			versionCodeButton.setBackgroundResource(R.drawable.not_ver);
			versionCodeButton.setText("你正在使用最新版");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
