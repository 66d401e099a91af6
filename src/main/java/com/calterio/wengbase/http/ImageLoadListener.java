/*
 * Handles ImageLoader's full-image request and falls back to a thumbnail request. A success whose
 * tag equals the loader's current url delivers the bitmap. A success without a bitmap, or any
 * failure that still has a tag, submits a thumbnail request for the tagged url. It then clears the
 * tag, so each task triggers the fallback once.
 */
package com.calterio.wengbase.http;

import android.graphics.Bitmap;

class ImageLoadListener extends TaskListenerAdapter {

    final ImageLoader loader;

    ImageLoadListener(ImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onSuccess(DataRequestTask task) {
        String newUrl = (String) task.getTag();
        if (task != null && newUrl != null && newUrl.equals(loader.url)) {
            Bitmap bitmap = ((BitmapDecodeTask) task).getBitmap();
            if (bitmap != null) {
                loader.notifyLoaded(bitmap);
            } else {
                loader.submitThumbnail(newUrl);
                task.setTag(null);
            }
        }
    }

    @Override
    public void onFailure(DataRequestTask task) {
        String newUrl = (String) task.getTag();
        if (task != null && newUrl != null) {
            loader.submitThumbnail(newUrl);
            task.setTag(null);
        }
    }
}
