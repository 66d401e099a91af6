/*
 * Static wrapper over one SharedPreferences file named by AppConfig.prefsName. init must run first
 * to bind it. Every accessor catches exceptions, so a call made before init prints a stack trace
 * and returns a fallback value instead of failing. Writes use commit, which saves synchronously.
 */
package com.calterio.wengbase.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calterio.tripnote.AppConfig;

/** SharedPreferences 管理类 需要Pref存值， 添加对应的方法. */
public final class Prefs {
	private static SharedPreferences prefs;
	private static Context context;

	public static int getInt(String key, int defaultValue) {
		// When the read throws, the method returns 0, not defaultValue.
		int result = 0;
		try {
			result = prefs.getInt(key, defaultValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static void clear() {
		try {
			prefs.edit().clear().commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void init(Context ctx) {
		// Only the first Context is kept, and once prefs is set, later calls with another Context
		// change nothing.
		if (Prefs.context == null) {
			Prefs.context = ctx;
		}
		if (prefs == null) {
			prefs = Prefs.context.getSharedPreferences(AppConfig.prefsName,
					Context.MODE_PRIVATE);
		}

	}

	public static void setFirstStart(boolean isFirst) {
		putBoolean("FIRST_START", isFirst);
	}

	public static boolean getBoolean(String key) {
		boolean result = false;
		try {
			result = prefs.getBoolean(key, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static boolean putString(String key, String value) {
		boolean result = false;
		try {
			prefs.edit().putString(key, value).commit();
			// True means commit ran without throwing; the boolean that commit returns is not
			// checked.
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	public static boolean putBoolean(String key, boolean value) {
		boolean result = false;
		try {
			prefs.edit().putBoolean(key, value).commit();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	public static String getString(String key) {
		String result = "";
		try {
			result = prefs.getString(key, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getStringOrDefault(String key, String defaultValue) {
		// As in getInt, a failed read returns an empty string rather than defaultValue.
		String result = "";
		try {
			result = prefs.getString(key, defaultValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static boolean getBooleanOrDefault(String key, boolean defaultValue) {
		// A failed read returns false, whatever defaultValue is.
		boolean result = false;
		try {
			result = prefs.getBoolean(key, defaultValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static void remove(String key) {
		try {
			prefs.edit().remove(key).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
