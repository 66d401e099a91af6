/*
 * Holds app-wide mutable state as static fields: build and device facts, display metrics, storage
 * directories, update-check results, the signed-in account and unread counters.
 * TripnoteApp.AppInitializer.init and the setters below write these fields, and screens such as
 * MainActivity read them directly. Nothing is synchronised, so a reader on another thread sees
 * whatever value was written last.
 */
package com.calterio.tripnote;

import com.calterio.wengbase.UserAccount;
import com.calterio.wengbase.util.AppUtils;

import java.io.File;

/**
 * App-wide settings. TripnoteApp's initializer fills the values that come from the package and the
 * display; the rest keep the defaults below.
 */
public class AppConfig {
	public static boolean debug;
	public static String version;
	public static String from = "tripnote";
	public static String deviceId;
	public static String packageName;
	public static String versionName;
	public static String prefsName = "tripnote";
	public static String wechatAppId = "YOUR_WECHAT_APP_ID";
	public static boolean closeShareOnClick = true;

	public static float density = 1.0F;
	public static int screenWidth = 480;
	public static int defaultImageSize = 480;
	/**
	 * maxImageSize starts equal to this constant, but unlike it the field can be reassigned.
	 */
	public static final int DEFAULT_MAX_SIZE = 480;
	public static int maxImageSize = 480;

	/** Each ends with "/". */
	public static String imageDir, cacheDir, tempDir;

	/**
	 * These three are set only when AppInitializer.checkVersion gets a usable reply. Otherwise
	 * they stay false and null.
	 */
	public static boolean hasNewVersion;
	public static String latestVersionName;
	public static String updateUrl;

	/** The logged-in user, loaded from the prefs at start. */
	public static final UserAccount account = new UserAccount();
	public static boolean loggedIn;

	/**
	 * setUnread writes all four together. MainActivity passes only the first three to the message
	 * page.
	 */
	public static int unreadSys, unreadInfo, unreadPrivate, unreadFeed;

	public static final Config config = new Config();
	public static final Settings settings = new Settings();

	public static class Config {
		/** The cache id that list models save and load their last result under. */
		public int requestType;

		/** Deletes the list results that the models saved. */
		public void clearCache() {
			delete(new File(AppUtils.getCachePath("/ModelCache")));
		}

		/**
		 * Deletes depth first, because a directory can only be deleted once it is empty. listFiles
		 * returns null for a plain file, which ends the recursion. The results of delete are
		 * ignored, so an entry that cannot be removed is silently left behind.
		 */
		private void delete(File file) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					delete(f);
				}
			}
			file.delete();
		}
	}

	public static class Settings {
		public boolean savePhotoToGallery = true;
	}

	public static void setLoggedIn(boolean value) {
		loggedIn = value;
	}

	public static void setUnread(int sys, int info, int privates, int feed) {
		unreadSys = sys;
		unreadInfo = info;
		unreadPrivate = privates;
		unreadFeed = feed;
	}
}
