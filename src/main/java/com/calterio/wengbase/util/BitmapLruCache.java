package com.calterio.wengbase.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * MemoryCache's bitmap cache, sized in KB.
 */
class BitmapLruCache extends LruCache<String, Bitmap> {
	BitmapLruCache(MemoryCache owner, int maxKB) {
		super(maxKB);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return value.getRowBytes() * value.getHeight() / 1024;
	}
}
