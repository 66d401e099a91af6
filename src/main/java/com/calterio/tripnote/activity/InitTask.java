/*
 * Start-up work that StartActivity runs on a separate thread. It sets up preferences with the
 * application context, runs the app initializer, and then calls the image cache, request manager
 * and directory getters only for their side effects, throwing away their results.
 */
package com.calterio.tripnote.activity;

import com.calterio.tripnote.TripnoteApp;
import com.calterio.wengbase.request.RequestManager;
import com.calterio.wengbase.util.ImageCache;
import com.calterio.wengbase.util.Prefs;

class InitTask implements Runnable {

	final StartActivity activity;

	InitTask(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Prefs.init(activity.getApplication());
		TripnoteApp.getInstance().appInitializer.init();
		// 实例化以下类并初始化
		ImageCache.getInstance();
		RequestManager.getInstance(); // 初始化请求
		ImageCache.getImageDir(); // 获得图片保存目录
		ImageCache.getCacheDir(); // 获得缓存目录
		ImageCache.getTempDir(); // 获得临时文件目录

	}
}
