/*
 * Receives the Weibo SDK's authorization outcome for SinaSSOLoginActivity. On success it saves the
 * returned uid, name, token and expiry through WeiboHelper, then builds a login or bind request
 * according to the activity's loginType and queues it on the write queue so replies reach the
 * activity's onMessage. Cancel, SDK exception and dialog error each close the activity, and the
 * last two show a toast first.
 */
package com.calterio.tripnote.activity.login;

import android.os.Bundle;

import com.calterio.tripnote.share.WeiboHelper;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.request.RequestManager;
import com.calterio.wengbase.util.AppLog;
import com.calterio.wengbase.util.AppUtils;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;

class SinaSsoAuthListener implements WeiboAuthListener {
    final SinaSSOLoginActivity activity;
    SinaSsoAuthListener(SinaSSOLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Bundle values) {
        // only the keys are logged, the bundle carries the access token
        AppLog.debug(SinaSSOLoginActivity.TAG, values.keySet().toString());
        // These values are read from the SDK bundle by key; a missing key yields null, and the
        // request's createModel then builds no task.
        String uid = values.getString("uid");
        String userName = values.getString("userName");
        String accessToken = values.getString("access_token");
        String expiresIn = values.getString("expires_in");

        // Saved before any request, so later screens such as SinaMfwLoginActivity can read the
        // same values from WeiboHelper.
        WeiboHelper.saveAccount(uid,userName,accessToken,expiresIn);
        if (activity.loginType ==1) {
            SinaSsoLoginRequest request = new SinaSsoLoginRequest();
            request.sinaUid = uid;
            request.accessToken = accessToken;
            request.expiresIn = expiresIn;
            DataRequestTask dataRequestTask = request.newRequest();
            // Replies go to the activity's handler, so the activity's onMessage casts the callback
            // according to the same loginType.
            RequestManager.getInstance().enqueueWrite(dataRequestTask,activity.activityHandler);
        } else if (activity.loginType == 2) {
            SinaSsoBindRequest request = new SinaSsoBindRequest();
            request.sinaUid= uid;
            request.accessToken = accessToken;
            request.expiresIn = expiresIn;
            DataRequestTask dataRequestTask = request.newRequest();
            RequestManager.getInstance().enqueueWrite(dataRequestTask,activity.activityHandler);
        }
    }

    @Override
    public void onCancel() {
        // Cancelling closes the SSO screen without a message.
        activity.finish();
    }

    @Override
    public void onWeiboException(WeiboException e) {
        AppUtils.showToast(e.getMessage());
        activity.finish();
    }

    @Override
    public void onError(WeiboDialogError dialogError) {
        AppUtils.showToast(dialogError.getMessage());
        activity.finish();
    }
}
