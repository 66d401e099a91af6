/*
 * Routes request results from RequestManager to a WebImageView on the looper it is built with, and
 * drives the view's fallback chain: a file-cache read, then a local decode, then a network
 * download. Each message carries a DataRequestTask whose tag is the requested URL and whose
 * request body names the source. Results whose tag no longer equals the view's imageUrl are
 * dropped, so a reused view never shows an old image. A settled outcome writes bitmap and
 * requestState (1 loaded, 2 failed), calls the matching hook, and detaches the handler from
 * RequestManager until setImageUrl registers it again.
 */
package com.calterio.wengbase.widget.webimageview;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calterio.wengbase.request.RequestManager;
import com.calterio.wengbase.http.BitmapDecodeTask;
import com.calterio.wengbase.http.BitmapRequestTask;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.util.AppLog;

class ImageHandler extends Handler {
    /**
     * The view whose package fields (imageUrl, bitmap, requestState, handler) this handler reads
     * and writes.
     */
    final WebImageView view;

    ImageHandler(WebImageView view, Looper looper) {
        super(looper);
        this.view = view;
    }

    @Override
    public void handleMessage(final Message msg) {
        DataRequestTask task = (DataRequestTask) msg.obj;
        String tag = (String) task.getTag();
        if (task == null || tag == null) {
            return;
        }
        // Dispatch on what: 1 reports a start, 2 carries a finished task's result, 3 a task error,
        // and 5 and 6 download progress and status, which are forwarded only for network tasks.
        switch (msg.what) {
        case 1:
            if (tag.equals(view.imageUrl)) {
                view.onLoadStart(tag);
            }
            break;
        case 2:
            if (task.getRequestBody().equals("FILEIMAGE")) {
                if (tag.equals(view.imageUrl)) {
                    Bitmap drawBitmap = ((BitmapDecodeTask) task).getBitmap();
                    // A null decode keeps any bitmap already on the view, so the download fallback
                    // below runs only when the view has nothing to show.
                    if (drawBitmap != null) {
                        view.bitmap = drawBitmap;
                    }
                    if (view.bitmap != null) {
                        view.setImageBitmap(view.bitmap);
                        view.requestState = 1;
                        view.onImageLoaded(tag, view.bitmap);
                        // Once the image is shown the handler stops listening, and the next
                        // setImageUrl adds the listeners back.
                        RequestManager.getInstance().removeListener(view.handler);
                    } else {
                        // nothing in the file cache: download it
                        view.loadRemoteImage(tag);
                        // Clearing the tag means any later message carrying this task returns at
                        // the null-tag check above instead of acting again.
                        task.setTag(null);
                    }
                }
            } else
                if (task.getRequestBody().equals("LOCALIMAGE")) {
                    if (tag.equals(view.imageUrl)) {
                        Bitmap drawBitmap = ((BitmapDecodeTask) task).getBitmap();
                        if (drawBitmap != null) {
                            view.bitmap = drawBitmap;
                        }
                        if (view.bitmap != null) {
                            view.setImageBitmap(view.bitmap);
                            view.requestState = 1;
                            view.onImageLoaded(tag, view.bitmap);
                            RequestManager.getInstance().removeListener(view.handler);
                        } else {
                            view.setImageBitmap(null);
                            view.requestState = 2;
                            view.onLoadFailed(tag);
                            view.invalidate();
                            RequestManager.getInstance().removeListener(view.handler);
                        }
                    }
                } else
                    if (task.getRequestBody().equals("HTTPIMAGE")) {
                        if (tag.equals(view.imageUrl)) {
                            // Only a non-empty download is read, and an empty or missing body
                            // leaves view.bitmap as it was. After setImageUrl that value is null,
                            // so the failure branch runs.
                            if (task.getData() != null
                                    && task.getData().length > 0) {
                                BitmapRequestTask bitmapTask = (BitmapRequestTask) task;
                                view.bitmap = bitmapTask.getBitmap();
                            }
                            if (view.bitmap != null) {
                                view.setImageBitmap(view.bitmap);
                                view.requestState = 1;
                                view.onImageLoaded(tag, view.bitmap);
                                RequestManager.getInstance().removeListener(view.handler);
                            } else {
                                view.setImageBitmap(null);
                                view.requestState = 2;
                                view.onLoadFailed(tag);
                                view.invalidate();
                                RequestManager.getInstance().removeListener(view.handler);
                            }
                        }
                    }
            break;
        case 3:
            // The error is logged for every source before the fallback decision.
            AppLog.verbose(WebImageView.TAG, task.getError().toString());
            // a failed source hands over to the next one: file, local, network
            if (task.getRequestBody().equals("FILEIMAGE")) {
                // A failed file read moves on to the local decode without checking imageUrl, so
                // the tag check happens when that task's own result arrives.
                view.loadLocalImage(tag);
                task.setTag(null);
            } else
                if (task.getRequestBody().equals("LOCALIMAGE")) {
                    view.loadRemoteImage(tag);
                    task.setTag(null);
                } else
                    if (task.getRequestBody().equals("HTTPIMAGE")) {
                        if (tag.equals(view.imageUrl)) {
                            view.setImageBitmap(null);
                            view.requestState = 2;
                            view.onLoadFailed(tag);
                            view.invalidate();
                            RequestManager.getInstance().removeListener(view.handler);
                        }
                    } else {
                        // Requests with any other body are treated as a final failure, the same as
                        // a network error.
                        if (tag.equals(view.imageUrl)) {
                            view.setImageBitmap(null);
                            view.requestState = 2;
                            view.onLoadFailed(tag);
                            view.invalidate();
                            RequestManager.getInstance().removeListener(view.handler);
                        }
                    }
            break;
        case 5:
        	if (task.getRequestBody().equals("HTTPIMAGE")) {
        		if (tag.equals(view.imageUrl)) {
        			// arg1 and arg2 are passed through unchanged as the hook's current and total.
        			view.onDownloadProgress(tag, msg.arg1, msg.arg2);
                }
        	}
            break;
        case 6:
        	if (task.getRequestBody().equals("HTTPIMAGE")) {
                if (tag.equals(view.imageUrl)) {
        			// Here arg1 and arg2 become the hook's status and statusCode.
        			view.onDownloadUpdate(tag, msg.arg1, msg.arg2);
                }
        	}
        	break;
        }
    }
}
