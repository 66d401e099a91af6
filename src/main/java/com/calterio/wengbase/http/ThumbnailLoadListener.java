/*
 * Final stage of ImageLoader's request chain. A thumbnail result for the loader's current url is
 * delivered with notifyLoaded, and a missing bitmap or a failure ends in notifyEmpty. Results
 * whose tag differs from loader.url are dropped, so a reused loader never reports an older url.
 */
package com.calterio.wengbase.http;

import android.graphics.Bitmap;

class ThumbnailLoadListener extends TaskListenerAdapter {

    final ImageLoader loader;

    ThumbnailLoadListener(ImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onSuccess(DataRequestTask task) {
        String newUrl = (String) task.getTag();
        if (task != null && newUrl != null && newUrl.equals(loader.url)) {
            Bitmap bitmap = ((BitmapRequestTask) task).getBitmap();
            if (bitmap != null) {
                loader.notifyLoaded(bitmap);
            } else {
                loader.notifyEmpty();
            }
        }
    }

    @Override
    public void onFailure(DataRequestTask task) {
        String newUrl = (String) task.getTag();
        if (task != null && newUrl != null && newUrl.equals(loader.url)) {
            loader.notifyEmpty();
        }
    }
}
