/*
 * Gets display measurements from a Context: the status bar height through a reflective resource
 * lookup, and dp-to-pixel conversion.
 */
package com.calterio.wengbase.util;

import android.content.Context;

import java.lang.reflect.Field;

public class DeviceUtils {

	/** Return status bar height */
	public static int getStatusBarHeight(Context context) {
		int statusBarHeight = 0;
		// Any reflection or resource failure is swallowed, so the caller gets 0.
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int resId = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(resId);
		} catch (Exception e1) {

		}
		return statusBarHeight;
	}

	/** Convert dp to px */
	public static int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values half up: 3dp at density 1.5 gives
		// 4.5 + 0.5 = 5.
		return (int) (dp * scale + 0.5f);
	}
}
