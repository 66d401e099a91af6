/*
 * Turns a local image path into a Bitmap and reports the outcome to the task's listener, using the
 * status codes of DataRequestTask. execute replaces the file read of FileRequestTask: after
 * checking the url it calls decodeBitmap, which first looks in the shared ImageCache keyed by that
 * path, then decodes the file to a square target size and stores the result. Success sets status 2
 * and calls onSuccess. An empty url, a null bitmap, an exception or an OutOfMemoryError set status
 * 4 with a RequestException and call onFailure.
 */
package com.calterio.wengbase.http;

import android.graphics.Bitmap;

import com.calterio.tripnote.AppConfig;
import com.calterio.wengbase.util.BitmapUtils;
import com.calterio.wengbase.util.ImageCache;

public class BitmapDecodeTask extends FileRequestTask {
    private Bitmap bitmap = null;
    /**
     * Side length used for both width and height when decoding; 0 means
     * AppConfig.defaultImageSize.
     */
    private int targetSize = 0;
    /**
     * When false, a freshly decoded bitmap is not put into ImageCache, but a bitmap already cached
     * is still returned.
     */
    private boolean cacheEnabled = true;
    private boolean crop;

    public BitmapDecodeTask(int size) {
        targetSize = size;
    }
    
    /**
     * @param crop 是否裁边
     */
    public BitmapDecodeTask(int size, boolean crop) {
        targetSize = size;
        this.crop = crop;
    }
    
    public void setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
    }
    
    @Override
    public void execute() {
        status = 1;
        error = null;
        if(url== null || url.length()==0){
            status = 4;
            if(listener!=null) {
                error = new RequestException("url is empty");
                listener.onFailure(this);
            }
            return;
        }
        try {
            if(listener!=null) {
                if(error!=null) {
                    listener.onFailure(this);
                }else {
                    decodeBitmap();
                    if(bitmap!=null) {
                        status=2;
                        listener.onSuccess(this);
                    }else {
                        status=4;
                        error = new RequestException("decode bitmap failed");
                        listener.onFailure(this);
                    }
                }
            }
        }
        catch(Exception ex) {
            status = 4;
            if(listener!=null) {
                error = new RequestException(ex.toString());
                listener.onFailure(this);
            }
        }
        catch (OutOfMemoryError e) {
            status = 4;
            if(listener!=null) {
                error = new RequestException(e.toString());
                listener.onFailure(this);
            }
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    // Takes the bitmap from the memory cache, else decodes the local file at url and caches it.
    protected void decodeBitmap(){
        bitmap = ImageCache.getInstance().getBitmap(url);
        if(bitmap==null) {
            // Example: targetSize 200 with crop true calls decodeRgb565File(url, 200, 200); with
            // crop false it calls decodeSampledFile with the same bounds.
            if(targetSize!=0) {
                if(crop) {
                    bitmap = BitmapUtils.decodeRgb565File(url, targetSize, targetSize);
                }else{
                    bitmap = BitmapUtils.decodeSampledFile(url, targetSize, targetSize);
                }
            }else{
                bitmap = BitmapUtils.decodeSampledFile(url, AppConfig.defaultImageSize, AppConfig.defaultImageSize);
            }
            if(bitmap!=null && cacheEnabled) {
                ImageCache.getInstance().putBitmap(url, bitmap);
                // Clears the inherited byte buffer so getData returns null once the bitmap is
                // cached; on a cache hit, or with caching off, data is left unchanged.
                data = null;
            }
        }
    }
}
