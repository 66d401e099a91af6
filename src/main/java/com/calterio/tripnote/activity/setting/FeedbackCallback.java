/*
 * Handles the result of the feedback upload. Success shows the sent toast and finishes
 * FeedbackActivity; failure only shows the failure toast, so the form stays open.
 */
package com.calterio.tripnote.activity.setting;

import com.calterio.tripnote.R;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.TaskListenerAdapter;
import com.calterio.wengbase.util.AppUtils;

class FeedbackCallback extends TaskListenerAdapter
{
    /**
     * Held so onSuccess can close the screen that sent the request.
     */
    final FeedbackActivity feedbackActivity;
    
    FeedbackCallback(FeedbackActivity activity){
        this.feedbackActivity = activity;
    }

    @Override
    public void onSuccess(DataRequestTask task) {
        super.onSuccess(task);
        AppUtils.showToastRes(R.string.send_success);
        feedbackActivity.finish();
    }

    @Override
    public void onFailure(DataRequestTask task) {
        super.onFailure(task);
        AppUtils.showToastRes(R.string.send_fail);
    }

}
