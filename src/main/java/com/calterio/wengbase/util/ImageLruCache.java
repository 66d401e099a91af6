/*
 * Keeps bitmaps by url in an LruCache whose budget and entry sizes are both counted in KB.
 */
package com.calterio.wengbase.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * ImageCache's memory cache of bitmaps by url, sized in KB.
 */
class ImageLruCache extends LruCache<String, Bitmap> {
	ImageLruCache(ImageCache owner, int maxKB) {
		super(maxKB);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		// For example, a 1000×800 ARGB_8888 bitmap has 4000 row bytes; 4000 × 800 / 1024 = 3125,
		// counted against the budget passed to super.
		return value.getRowBytes() * value.getHeight() / 1024;
	}
}
