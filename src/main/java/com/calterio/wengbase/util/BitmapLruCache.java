/*
 * Creates an ImageLruCache with the given KB budget, so its entries are weighed the same way.
 */
package com.calterio.wengbase.util;

/**
 * MemoryCache's bitmap cache, sized in KB like ImageCache's.
 */
class BitmapLruCache extends ImageLruCache {
	BitmapLruCache(MemoryCache owner, int maxKB) {
		super(null, maxKB);
	}
}
