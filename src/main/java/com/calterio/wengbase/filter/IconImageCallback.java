/*
 * Callback for a FilterItem's icon load; both methods ignore the result, so the item stays
 * unchanged.
 */
package com.calterio.wengbase.filter;

import android.graphics.Bitmap;

import com.calterio.wengbase.http.ImageCallback;

class IconImageCallback implements ImageCallback {
    final FilterItem item;

    IconImageCallback(FilterItem filterItem) {
        item = filterItem;
    }

    @Override
    public void onImageEmpty(String url) {}

    @Override
    public void onImageLoaded(String path, Bitmap bitmap) {}

}
