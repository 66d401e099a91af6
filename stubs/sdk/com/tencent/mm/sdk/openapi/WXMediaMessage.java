// Stand-in for the WeChat media message.
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

public class WXMediaMessage {
	/** What a message carries: a web page or app data. */
	public interface MediaObject {
	}

	public String title;
	public String description;
	public MediaObject mediaObject;
	public Bitmap thumbImage;

	/**
	 * The Bitmap is kept as is, while WeChat's setThumbImage compresses it into the thumbData
	 * bytes.
	 */
	public void setThumbImage(Bitmap thumb) {
		thumbImage = thumb;
	}
}
