/*
 * Drives page loading inside a WebView: configureAndLoad sets up JavaScript, zoom, storage and
 * caching, a user-agent suffix and scrollbars, then loads the URL, while the callbacks decide how
 * navigation and SSL errors are handled. Each URL the page navigates to is first offered to
 * Action.create; when that yields an action, the action runs with the stored context and the
 * WebView does not load the URL. The context is set only by the one-argument constructor, so the
 * no-argument form leaves it null for those actions.
 */
package com.calterio.wengbase.html5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calterio.wengbase.action.Action;
import com.calterio.wengbase.util.AppUtils;

public class Html5WebViewClient extends WebViewClient {

	private Context context;

	public Html5WebViewClient() {
	}

	public Html5WebViewClient(Context activity) {
		this.context = activity;
	}

	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	public void onLoadResource(WebView view, String url) {
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// Any certificate problem cancels the load rather than proceeding, so a page with an SSL
		// error is not shown.
		handler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Action action = Action.create(url);
		// Returning true tells the WebView the URL was handled here and must not be loaded; false
		// lets the WebView load it normally.
		if (action != null) {
			action.execute(context);
			return true;
		} else {
			return false;
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	public void configureAndLoad(WebView view, Context context, String url) {
		view.setWebChromeClient(new WebChromeClient());

		WebSettings settings = view.getSettings();

		// Overview mode together with the wide viewport lays pages out at their declared viewport
		// width and zooms out to fit the screen.
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setSupportZoom(true);
		// Pinch zoom stays available, but the on-screen zoom buttons are hidden.
		settings.setBuiltInZoomControls(false);
		settings.setJavaScriptEnabled(true);

		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setDomStorageEnabled(true);
		settings.setAppCacheEnabled(true);
		// The limit is 1024 * 1024 * 8 = 8,388,608 bytes.
		settings.setAppCacheMaxSize(1024 * 1024 * 8);
		// App cache and database storage go under separate subpaths of the path from
		// AppUtils.getCachePath.
		String appCachePath = AppUtils.getCachePath("/appcache");
		settings.setAppCachePath(appCachePath);
		settings.setDatabaseEnabled(true);
		String databasePath = AppUtils.getCachePath("/dbcache");
		settings.setDatabasePath(databasePath);
		
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		// The platform's http.agent value is kept and a fixed app marker is appended, so servers
		// can tell this app's requests apart.
		String userAgent = System.getProperties().getProperty("http.agent");
		userAgent = userAgent + " TripNoteAndroid";
		settings.setUserAgentString(userAgent);

		view.setHorizontalScrollBarEnabled(false);
		view.setHorizontalScrollbarOverlay(false);

		// Loading comes last so that every setting above applies to the first request.
		view.loadUrl(url);
	}

}
