/*
 * Builds the DataRequestTask objects behind each source of WebImageView's loading chain. Every
 * task gets category 3, the requested path as its tag, and one of the request bodies FILEIMAGE,
 * LOCALIMAGE or HTTPIMAGE. ImageHandler branches on those bodies and WebImageView registers
 * listeners for them, so changing a body string breaks that routing.
 */
package com.calterio.wengbase.widget.webimageview;

import com.calterio.wengbase.http.BitmapDecodeTask;
import com.calterio.wengbase.http.BitmapRequestTask;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.util.ImageCache;

public class ImageRequestFactory {
    /**
     * Decodes the copy stored under ImageCache.getImagePath(url), capped by maxSize, while the tag
     * stays the original url so results still match the view's imageUrl.
     */
    public static DataRequestTask createFileRequest(String url, int maxSize) {
        BitmapDecodeTask fileTask = new BitmapDecodeTask(maxSize);
        fileTask.setUrl(ImageCache.getImagePath(url));
        fileTask.setTag(url);
        fileTask.setCategory(3);
        fileTask.setRequestBody("FILEIMAGE");
        return fileTask;
    }

    /**
     * Downloads from the url itself. WebImageView's network fallback always reaches this method
     * through createHttpThumbRequest, so urlIsThumb is true there.
     */
    public static DataRequestTask createHttpRequest(String url, int maxSize,
            boolean urlIsThumb) {
        BitmapRequestTask httpTask = new BitmapRequestTask(maxSize);
        httpTask.setDecodeEnabled(urlIsThumb);
        httpTask.setUrl(url);
        httpTask.setTag(url);
        httpTask.setCategory(3);
        httpTask.setRequestBody("HTTPIMAGE");
        return httpTask;
    }
    
    /**
     * Same as createFileRequest, but it reads ImageCache.getCachePath(url) and turns caching off
     * on the task.
     */
    public static DataRequestTask createFileRequestUncached(String url, int maxSize) {
        BitmapDecodeTask fileTask = new BitmapDecodeTask(maxSize);
        fileTask.setUrl(ImageCache.getCachePath(url));
        fileTask.setTag(url);
        fileTask.setCacheEnabled(false);
        fileTask.setCategory(3);
        fileTask.setRequestBody("FILEIMAGE");
        return fileTask;
    }

    /**
     * Differs from createHttpRequest only by disabling the cache and setting mode 1.
     */
    public static DataRequestTask createHttpRequestUncached(String url, int maxSize,
            boolean urlIsThumb) {
        BitmapRequestTask httpTask = new BitmapRequestTask(maxSize);
        httpTask.setDecodeEnabled(urlIsThumb);
        httpTask.setUrl(url);
        httpTask.setTag(url);
        httpTask.setCacheEnabled(false);
        httpTask.setMode(1);
        httpTask.setCategory(3);
        httpTask.setRequestBody("HTTPIMAGE");
        return httpTask;
    }
    
    /**
     * The tag is the local path itself, so WebImageView passes its imageUrl here and the tag check
     * in ImageHandler can match.
     */
    public static DataRequestTask createLocalRequest(String localPath, int maxSize) {
        BitmapDecodeTask localTask = new BitmapDecodeTask(maxSize, true);
        localTask.setUrl(localPath);
        localTask.setTag(localPath);
        localTask.setCategory(3);
        localTask.setRequestBody("LOCALIMAGE");
        return localTask;
    }

    public static DataRequestTask createHttpThumbRequest(String url, int maxSize) {
        return createHttpRequest(url, maxSize, true);
    }
    
    public static DataRequestTask createHttpUncachedThumbRequest(String url, int maxSize) {
        return createHttpRequestUncached(url, maxSize, true);
    }
}
