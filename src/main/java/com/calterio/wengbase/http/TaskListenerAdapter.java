/*
 * Base listener with empty callbacks, so subclasses override only the events they need.
 */
package com.calterio.wengbase.http;

import com.calterio.wengbase.task.BaseTask;

public abstract class TaskListenerAdapter implements TaskListener {

    @Override
    public void onStart(DataRequestTask task) {

    }

    @Override
    public void onQueued(DataRequestTask task) {

    }

    @Override
    public void onCancel(DataRequestTask task) {

    }

    @Override
    public void onProgress(DataRequestTask task, int progress, int total) {

    }

    @Override
    public void onProgressChanged(DataRequestTask task, int progress, int total) {

    }

    @Override
    public void onSuccess(DataRequestTask task) {
        // By default a success is forwarded to the task's BaseTask callback through
        // handleResponse. Overrides such as ImageLoadListener and ThumbnailLoadListener skip this
        // unless they call super.
        if (task != null) {
            BaseTask callback = task.getCallback();
            if (callback != null) {
                callback.handleResponse(task);
            }
        }
    }

    @Override
    public void onFailure(DataRequestTask task) {
    }
}
