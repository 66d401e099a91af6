/*
 * Receives ImageLoader results: a bitmap with an ImageCache path, or the url that produced no
 * image.
 */
package com.calterio.wengbase.http;

import android.graphics.Bitmap;

public interface ImageCallback {
    void onImageLoaded(String url, Bitmap bitmap);

    void onImageEmpty(String url);
}
