package com.calterio.wengbase.util;

import android.support.v4.util.LruCache;

public class MemoryCache {

	private static final String TAG = MemoryCache.class.getSimpleName();

	private LruCache cache;

	private MemoryCache() {
		// Use 1/6th of the available memory for this memory cache.
		final int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// In KB: a 98304 KB heap gives 16384 KB.
		final int cacheSize = memClass / 6;
		cache = new BitmapLruCache(this, cacheSize);
	}
}
