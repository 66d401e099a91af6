// Stand-in for the Weibo sign-in listener: done with a Bundle, cancelled, or failed.
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {
	void onComplete(Bundle values);

	void onCancel();

	void onWeiboException(WeiboException error);

	void onError(WeiboDialogError error);
}
