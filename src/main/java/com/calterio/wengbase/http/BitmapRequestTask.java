/*
 * Downloads an image through HttpTask, optionally decodes the response bytes into a Bitmap and
 * caches it, and stores the raw bytes through ImageCache. onLoaded decodes only when decoding is
 * enabled and the task ended with status 2 and non-empty responseData. It uses size for both
 * sides, or AppConfig.defaultImageSize when size is 0. execute runs the inherited request first
 * and then stores non-empty getData according to mode: 1 calls writeFile, while 0 and every other
 * value call saveImage.
 */
package com.calterio.wengbase.http;

import android.graphics.Bitmap;

import com.calterio.tripnote.AppConfig;
import com.calterio.wengbase.util.BitmapUtils;
import com.calterio.wengbase.util.ImageCache;

public class BitmapRequestTask extends HttpTask {
    private Bitmap bitmap = null;
    private int size = 0;
    private int mode = 0;
    private boolean cacheEnabled = true;
    /**
     * When false, onLoaded returns at once, so getBitmap stays null while execute still stores the
     * bytes.
     */
    private boolean decodeEnabled = true;

    public BitmapRequestTask(int size) {
        this.size = size;
    }
    
    public void setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
    }
    
    public void setDecodeEnabled(boolean enabled) {
        decodeEnabled = enabled;
    }
    
    public void setMode(int mode){
        this.mode = mode;
    }

    @Override
    protected void onLoaded() {
        if (!decodeEnabled) return;
        if (status == 2 && responseData != null && responseData.length > 0) {
            if(size!=0) {
                bitmap = BitmapUtils.decodeSampledBytes(responseData, size, size);
            }else{
                bitmap = BitmapUtils.decodeSampledBytes(responseData, AppConfig.defaultImageSize, AppConfig.defaultImageSize);
            }
            if(bitmap!=null && cacheEnabled) {
                ImageCache.getInstance().putBitmap(url, bitmap); 
            }
        }
    }

    @Override
    public void execute() {
        super.execute();
        if(getData()!=null && getData().length>0) {
            switch(mode) {
                case 0:
                    ImageCache.getInstance().saveImage(url, getData());
                    break;
                case 1:
                    ImageCache.getInstance().writeFile(url, getData());
                    break;
                default:
                    ImageCache.getInstance().saveImage(url, getData());
                    break;
            }
        }
    }

    public Bitmap getBitmap() {
       return bitmap;
    }
}
