/*
 * Shows a web page with a title bar: start() packs a title and URL into the launching intent, and
 * onCreate reads them back, sets the title text and hands the WebView to an Html5WebViewClient
 * that configures it and loads the URL. onDestroy then destroys that WebView.
 */
package com.calterio.wengbase.html5;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.calterio.tripnote.R;
import com.calterio.wengbase.activity.BaseActivity;

public class Html5Activity extends BaseActivity implements View.OnClickListener {
	private WebView webView;


	/**
	 * Does nothing when context is null; the extras keys "title" and "url" must match the keys
	 * onCreate reads.
	 */
	public static final void start(Context context, String title, String url) {
		if(context != null) {
			Intent intent = new Intent(context, Html5Activity.class);
			Bundle bundle = new Bundle();
			bundle.putString("title", title);
			bundle.putString("url", url);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_activity);
		String title = getIntent().getExtras().getString("title");
		String url = getIntent().getExtras().getString("url");
		((TextView)findViewById(R.id.topbar_centertext)).setText(title);
		webView = (WebView) findViewById(R.id.webview);
		// The client gets this activity as its context, so URLs it turns into actions run against
		// this activity.
		Html5WebViewClient client = new Html5WebViewClient(this);
		webView.setWebViewClient(client);
		client.configureAndLoad(webView, this, url);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers onDestroy running when onCreate never assigned the WebView.
		if(webView != null) {
			webView.destroy();
		}
	}

	public void onClick(View view) {
	}

}
