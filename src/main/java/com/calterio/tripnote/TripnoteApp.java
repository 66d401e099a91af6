/*
 * Keeps a static reference to the Application so that static getters can hand out the context, the
 * content resolver and a main-looper Handler anywhere. The getters work only after onCreate has
 * run, because instance is null before that. AppInitializer.init fills AppConfig from the package,
 * the display and external storage, then initialises Prefs and loads the saved account. When an
 * account exists, it opens that user's note tables. It then queues the filter list request and
 * runs the version check.
 */
package com.calterio.tripnote;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.calterio.tripnote.common.VersionRequest;
import com.calterio.tripnote.storage.provider.UserNotesDbHelper;
import com.calterio.wengbase.filter.FilterRegistry;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.request.RequestManager;
import com.calterio.wengbase.util.Prefs;

import java.io.File;

public class TripnoteApp extends Application {
	private static TripnoteApp instance;
	private Handler mainHandler;
	public final AppInitializer appInitializer = new AppInitializer();
	public final NoteTables tripItemModel = new NoteTables();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mainHandler = new Handler(Looper.getMainLooper());
	}

	public static TripnoteApp getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		return instance.getApplicationContext();
	}

	public static Context getContext() {
		return instance;
	}

	public static ContentResolver getResolver() {
		return instance.getContentResolver();
	}

	public Handler getMainHandler() {
		return mainHandler;
	}

	/** Runs off the main thread at start (InitTask). */
	public class AppInitializer {
		public void init() {
			// versionCode stays 0 when the package lookup fails, so any server code above 0 then
			// reports a new version.
			int versionCode = 0;
			try {
				PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
				AppConfig.versionName = info.versionName;
				versionCode = info.versionCode;
			} catch (Exception e) {
				e.printStackTrace();
			}
			AppConfig.packageName = getPackageName();
			// version only mirrors versionName, so both are null if the lookup failed.
			AppConfig.version = AppConfig.versionName;
			AppConfig.debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
			AppConfig.deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			DisplayMetrics dm = getResources().getDisplayMetrics();
			AppConfig.density = dm.density;
			AppConfig.screenWidth = dm.widthPixels;
			// Every directory path is built on the app's external files root and keeps a trailing
			// "/", as AppConfig expects.
			String root = getExternalFilesDir(null).getAbsolutePath() + "/";
			AppConfig.imageDir = makeDir(root + "images/");
			AppConfig.cacheDir = makeDir(root + "cache/");
			AppConfig.tempDir = makeDir(root + "temp/");

			// Prefs must be initialised before account.load, because the account is read from the
			// prefs.
			Prefs.init(TripnoteApp.this);
			if (AppConfig.account.load()) {
				tripItemModel.refresh();
			}
			// A null listener is passed, so this request gets no completion callback.
			RequestManager.getInstance().enqueueWrite(FilterRegistry.filterModel.newRequest(), null);
			checkVersion(versionCode);
		}

		/**
		 * The path is returned whether or not mkdirs created anything. A directory that already
		 * exists also makes mkdirs return false.
		 */
		private String makeDir(String path) {
			new File(path).mkdirs();
			return path;
		}

		/**
		 * The task status is read right after execute(), so the result must be ready when execute
		 * returns. The AppConfig fields change only when the task status is 2, handleResponse
		 * accepts the reply and the check status is 1. For example, an installed code of 12 and a
		 * server code of 13 set hasNewVersion to true, while a server code of 12 sets it to false.
		 */
		private void checkVersion(int versionCode) {
			VersionRequest check = new VersionRequest();
			DataRequestTask task = check.newRequest();
			task.execute();
			if (task.getStatus() == 2 && check.handleResponse(task) && check.getStatus() == 1) {
				AppConfig.hasNewVersion = check.code > versionCode;
				AppConfig.latestVersionName = check.version;
				AppConfig.updateUrl = check.url;
			}
		}
	}

	/** The logged-in user's note tables. */
	public class NoteTables {
		/** Opens (creating if needed) the tables of the user now logged in. */
		public void refresh() {
			// The helper is opened only to create the tables and is closed at once, so no database
			// handle stays open.
			UserNotesDbHelper tables = new UserNotesDbHelper(TripnoteApp.this);
			tables.createTables();
			tables.close();
		}
	}
}
