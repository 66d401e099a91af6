/*
 * Applies the server's reply to a push-switch request. On success it stores the returned state
 * under the Prefs key for its type, then redraws every switch and hides the progress that
 * sendPushConfig showed.
 */
package com.calterio.tripnote.activity.setting;

import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.TaskListenerAdapter;
import com.calterio.wengbase.util.Prefs;

class PushConfigCallback extends TaskListenerAdapter {
    final SettingActivity activity;
    final int type;
    
    PushConfigCallback(SettingActivity activity, int type){
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onSuccess(DataRequestTask task)
    {
        super.onSuccess(task);
        // Its enabled field was set by parseBody from the reply's data.val.
        PushConfigRequest listModel = (PushConfigRequest) task.getCallback();
        // The Prefs keys must match those read by PushSyncRunnable. A refused change stores nothing.
        switch (listModel.getStatus() == 1 ? type : -1)
        {
            case 0:
                Prefs.putBoolean("push_sys", listModel.enabled);
                break;
            case 1:
                Prefs.putBoolean("push_info", listModel.enabled);
                break;
            case 2:
                Prefs.putBoolean("push_private", listModel.enabled);
                break;
            default:
                break;
        }
        // Runs even for a refused change, so a box that a refused tap toggled flips back to its
        // stored state.
        activity.syncSwitches();
        activity.hideProgress();
    }

    @Override
    public void onFailure(DataRequestTask task)
    {
        super.onFailure(task);
        // Failure touches neither Prefs nor the boxes; it only hides the progress indicator.
        activity.hideProgress();
    }

}
