/*
 * Receives the result of a cover image load for one FilterItem and stores the loaded file path and
 * bitmap on that item; an empty result leaves the item unchanged.
 */
package com.calterio.wengbase.filter;

import android.graphics.Bitmap;

import com.calterio.wengbase.http.ImageCallback;

class CoverImageCallback implements ImageCallback {

    final FilterItem item;

    CoverImageCallback(FilterItem filterItem) {
        item = filterItem;
    }

    @Override
    public void onImageEmpty(String url) {}

    @Override
    public void onImageLoaded(String path, Bitmap bitmap) {
	item.coverPath = path;
	item.coverBitmap = bitmap;
    }

}
