/*
 * Applies a loaded note detail to ViewH5TripActivity on the UI thread. It fills and shows the
 * author header and shows the note's counts and bottom bar. The edit button appears only when the
 * author is the current user, and the web view is then pointed at the note's URL. Progress is
 * hidden on both the missing-note path and the normal path.
 */
package com.calterio.tripnote.activity.publish.view;

import android.view.View;

import com.calterio.tripnote.R;
import com.calterio.tripnote.activity.main.my.NoteDetailLoader;
import com.calterio.tripnote.util.BitmapUtils;
import com.calterio.wengbase.html5.Html5WebViewClient;
import com.calterio.wengbase.util.AppUtils;

class ViewH5LoadRunnable implements Runnable {
	final ViewH5LoadCallback callback;
	final NoteDetailLoader model;
	ViewH5LoadRunnable(ViewH5LoadCallback callback, NoteDetailLoader model) {
		this.callback = callback;

		this.model = model;
	}
	@Override
	public void run() {
		// A refused load (e.g. the note was deleted) has no note: told as the native note view tells it.
		if (model.getNote() == null) {
			callback.activity.hideProgress();
			AppUtils.showToast(callback.activity.getString(R.string.not_exist));
			return;
		}
		final long userId = model.user.id;
		// The first argument is whether BitmapUtils.isCurrentUser matches the author id, and the
		// id is passed as a string.
		callback.activity.header.setConfig(BitmapUtils.isCurrentUser(userId),String.valueOf(userId));
		callback.activity.header.bindData(model.user);
		callback.activity.header.setVisibility(View.VISIBLE);

		callback.activity.showNote(model.getNote());
		if(BitmapUtils.isCurrentUser(userId)){
			callback.activity.editButton.setVisibility(View.VISIBLE);			
		}else{
			callback.activity.editButton.setVisibility(View.GONE);
		}
		
	
		//load html5
		Html5WebViewClient html5WebViewClient = new Html5WebViewClient(callback.activity);
		// The client is set on the web view before configureAndLoad starts loading the note's url.
		callback.activity.webView.setWebViewClient(html5WebViewClient);
		html5WebViewClient.configureAndLoad(callback.activity.webView,callback.activity, model.getNote().url);
		
		callback.activity.hideProgress();
	
		
	}
}
