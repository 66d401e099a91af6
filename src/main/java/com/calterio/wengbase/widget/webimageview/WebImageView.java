/*
 * An ImageView that loads its picture from a URL through RequestManager, trying the file cache,
 * then a local decode, then a network download. setImageUrl resets the state and registers the
 * shared ImageHandler for the three request types. The handler then runs the fallbacks by calling
 * the package-level load methods, and it reports back through the empty protected hooks, which
 * subclasses override.
 */
package com.calterio.wengbase.widget.webimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calterio.tripnote.AppConfig;
import com.calterio.wengbase.request.RequestManager;
import com.calterio.wengbase.http.DataRequestTask;

public class WebImageView extends ImageView {
    public static final String TAG = WebImageView.class.getSimpleName();
    
    private boolean localThumbImage;
    /**
     * Last decoded image, kept across setImageUrl calls for the same URL so it can be shown again
     * without a new request.
     */
    protected Bitmap bitmap;
    /**
     * The URL currently wanted; ImageHandler ignores any result whose tag differs.
     */
    String imageUrl;
    /**
     * 0 while loading or after a reset, 1 once an image is shown, 2 after a final failure.
     */
    int requestState;
    /**
     * Read at each request, so a new size applies only to loads started after setMaxSize.
     */
    private int maxSize = AppConfig.DEFAULT_MAX_SIZE;
    /**
     * Bound to the main looper, so hook calls and setImageBitmap run on the UI thread whichever
     * thread posts the results.
     */
    Handler handler = new ImageHandler(this, Looper.getMainLooper());

    public WebImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (isInEditMode()) {
            return;
        }
    }

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            return;
        }
    }

    public WebImageView(Context context) {
        super(context);
        if (isInEditMode()) {
            return;
        }
    }

    final void loadLocalImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            DataRequestTask localTask = ImageRequestFactory.createLocalRequest(
                    url, maxSize);
            // No per-task handler is given; results reach ImageHandler through the type listeners
            // added in setImageUrl.
            RequestManager.getInstance().enqueue(localTask, (Handler) null);
        }
    }

    final void loadRemoteImage(final String url) {
        if (!TextUtils.isEmpty(url)) {
            DataRequestTask httpTask =
                    ImageRequestFactory.createHttpThumbRequest(url, maxSize);
            // The network fallback always asks for a thumb request and goes through
            // enqueueDownload rather than enqueue.
            RequestManager.getInstance().enqueueDownload(httpTask, null);
        }
    }

    public void loadFileImage(final String url) {
        if (!TextUtils.isEmpty(url)) {
            DataRequestTask fileTask =
                    ImageRequestFactory.createFileRequest(url, maxSize);
            RequestManager.getInstance().enqueue(fileTask, (Handler) null);
        }
    }

    protected void onImageLoaded(String url, Bitmap bitmap) {
    }
    
    protected void onLoadStart(String url) {
    }
    
    protected void onDownloadProgress(String url, int current, int total) {
    }
    
    protected void onDownloadUpdate(String url, int status, int statusCode) {
    	
    }
    
    protected void onLoadFailed(String url) {
    }
    
    public Bitmap getBitmap() {
        return bitmap;
    }
    
    public int getRequestState() {
        return requestState;
    }
    
    public void setImageUrl(String url) {
        // For the same URL with a bitmap already held, the image is redisplayed and no new request
        // is made.
        if (imageUrl != null && imageUrl.equals(url) && bitmap != null) {
            setImageBitmap(bitmap);
            return;
        }

        this.requestState = 0;
        this.imageUrl = url;
        setImageBitmap(null);
        this.bitmap = null;

        // An empty or null URL detaches the handler and reports failure at once, leaving
        // requestState at 0.
        if (TextUtils.isEmpty(url)) {
        	RequestManager.getInstance().removeListener(handler);
        	onLoadFailed(url);
            return;
        }
        // Removing the handler first means a repeated call starts from a fresh set of
        // registrations.
        RequestManager.getInstance().removeListener(handler);
        RequestManager.getInstance().addListener("FILEIMAGE",
                handler);
        RequestManager.getInstance().addListener("LOCALIMAGE",
                handler);
        RequestManager.getInstance().addListener("HTTPIMAGE",
                handler);
        onLoadStart(url);
        // the file cache is tried first; the handler falls back from there
        loadFileImage(url);
    }

    public void setIsLocalThumbImage(boolean value) {
        this.localThumbImage = value;
    }

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

}
