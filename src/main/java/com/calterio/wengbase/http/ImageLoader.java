/*
 * Loads one image at a time and reports to an ImageCallback. loadImage and loadThumbnail ignore a
 * url equal to the last one and report an empty url through onImageEmpty. Otherwise they enqueue a
 * request built by ImageRequestFactory with RequestManager. The full-image path uses
 * ImageLoadListener, which can fall back to submitThumbnail; the thumbnail path uses
 * ThumbnailLoadListener. The url field is the shared state: the listeners compare a finished
 * task's tag with it and drop results for a url the loader has moved away from.
 */
package com.calterio.wengbase.http;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.calterio.tripnote.AppConfig;
import com.calterio.wengbase.request.RequestManager;
import com.calterio.wengbase.util.ImageCache;
import com.calterio.wengbase.widget.webimageview.ImageRequestFactory;

public class ImageLoader {

    public static final String TAG = ImageLoader.class.getSimpleName();
    /**
     * Package-private so both listeners can read it; it is set before each request is submitted.
     */
    String url;
    private ImageCallback callback;
    private int size = AppConfig.defaultImageSize;
    /**
     * 0 and any unknown value select the cached factory methods and getImagePath; 1 selects the
     * uncached ones and getCachePath.
     */
    private int type = 0;

    public ImageLoader(ImageCallback callback) {
        this.callback = callback;
    }

    private void submitFullImage(String url) {
        DataRequestTask task = null;
        switch(type) {
            case 0: {
                task = ImageRequestFactory.createFileRequest(url, size);
                break;
            }
            case 1: {
                task = ImageRequestFactory.createFileRequestUncached(url, size);
                break;
            }
            default: {
                task = ImageRequestFactory.createFileRequest(url, size);
                break;
            }
        }
        
        RequestManager.getInstance().enqueue(task, new ImageLoadListener(this));
    }

    final void submitThumbnail(String url) {

        DataRequestTask task = null;
        switch(type) {
            case 0: {
                task = ImageRequestFactory.createHttpThumbRequest(url, size);
                break;
            }
            case 1: {
                task = ImageRequestFactory.createHttpUncachedThumbRequest(url, size);
                break;
            }
            default: {
                task = ImageRequestFactory.createHttpThumbRequest(url, size);
                break;
            }
        }
        RequestManager.getInstance().enqueue(task, new ThumbnailLoadListener(this));
    }

    protected void notifyEmpty() {
        if (callback != null) {
            callback.onImageEmpty(url);
        }
    }

    public void setSize(int size) {
        this.size = size;
    }

    protected void notifyLoaded(Bitmap bitmap) {
        if (callback != null) {
            callback.onImageLoaded(ImageCache.getCachePath(url), bitmap);

            switch(type) {
                case 0: {
                    callback.onImageLoaded(ImageCache.getImagePath(url), bitmap);
                    break;
                }
                case 1: {
                    callback.onImageLoaded(ImageCache.getCachePath(url), bitmap);
                    break;
                }
                default: {
                    callback.onImageLoaded(ImageCache.getImagePath(url), bitmap);
                    break;
                }
            }
            
        }
    }

    public void loadImage(String url) {
        // Example: loadImage("a") followed by loadImage("a") or loadThumbnail("a") submits only
        // one request, since both methods share url. A null url stays stored as null, so it is
        // reported as empty on every call.
        if (this.url == null || !this.url.equals(url)) {
            this.url = url;
            if (TextUtils.isEmpty(url)) {
                notifyEmpty();
            } else {
                submitFullImage(url);
            }
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public void loadThumbnail(String url) {
        if (this.url == null || !this.url.equals(url)) {
            this.url = url;
            if (TextUtils.isEmpty(url)) {
                notifyEmpty();
            } else {
                submitThumbnail(url);
            }
        }
    }
}
