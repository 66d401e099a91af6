/*
 * Lifecycle callbacks for a DataRequestTask; the tasks shown here call only onSuccess, onFailure
 * and onCancel, passing themselves.
 */
package com.calterio.wengbase.http;

public interface TaskListener {

    public void onStart(DataRequestTask task);

    public void onQueued(DataRequestTask task);

    public void onCancel(DataRequestTask task);

    public void onProgress(DataRequestTask task, int progress, int total);

    public void onProgressChanged(DataRequestTask task, int progress, int total);

    public void onSuccess(DataRequestTask task);

    public void onFailure(DataRequestTask task);
}
