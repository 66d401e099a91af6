/*
 * Abstract base for work items run by RequestExecutor. It carries the url, an optional request
 * body, a queue index and priority, a caller tag, a TaskListener and a BaseTask callback, plus the
 * status and error that the subclass sets in execute. TaskQueue reads status to pick waiting tasks
 * and find loading ones. Cancelling takes two steps: cancel only raises a flag, and handleCancel
 * turns it into status 3 and an onCancel call.
 */
package com.calterio.wengbase.http;

import com.calterio.tripnote.AppConfig;
import com.calterio.wengbase.task.BaseTask;
import com.calterio.wengbase.util.AppLog;

public abstract class DataRequestTask {

    /**
     * -1 means unassigned, and so does -1 for priority; in debug builds a second set is logged.
     * TaskQueue.cancelByIndex matches tasks on this value.
     */
    protected int index = -1;
    protected int priority = -1;
    protected String url = null;
    protected int category = 0;
    protected TaskListener listener = null;
    protected RequestException error = null;
    protected Object tag = null;
    protected BaseTask callback = null;
    // 0 waiting, 1 loading, 2 completed, 3 canceled, 4 error
    protected int status = 0;
    protected boolean canceled = false;
    protected String requestBody = null;

    public int getIndex() {
        return index;
    }

    public void setIndex(int value) {
        if (index != -1 && AppConfig.debug) {
            AppLog.error("DataRequestTask", "重复设置index" + url);
        }
        index = value;
    }

    public synchronized void setListener(TaskListener value) {
        listener = value;
    }

    public void setCallback(BaseTask value) {
        callback = value;
    }

    public void setTag(Object value) {
        tag = value;
    }

    public void setUrl(String value) {
        url = value;
    }

    public abstract void setData(byte[] data);

    public String getUrl() {
        return url;
    }

    public void setPriority(int value) {
        if (priority != -1 && AppConfig.debug) {
            AppLog.error("DataRequestTask", "重复设置priority" + url);
        }
        priority = value;
    }

    public void setRequestBody(String value) {
        requestBody = value;
    }
    
    public int getCategory() {
        return category;
    }
    
    public void setCategory(int value) {
        category = value;
    }

    public synchronized TaskListener getListener() {
        return listener;
    }

    public void setStatus(int value) {
        status = value;
    }

    public RequestException getError() {
        return error;
    }

    public Object getTag() {
        return tag;
    }

    public BaseTask getCallback() {
        return callback;
    }

    public int getStatus() {
        return status;
    }

    public boolean isLoading() {
        return status == 1;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public void cancel() {
        canceled = true;
    }

    /**
     * Returns true and clears the flag when a cancel is pending, so a second call without a new
     * cancel returns false.
     */
    protected boolean handleCancel() {
        if (canceled) {
            status = 3;
            canceled = false;
            if (listener != null) {
                listener.onCancel(this);
            }
            return true;
        }
        return false;
    }

    /**
     * Empty hook. FileRequestTask calls it after a successful read and before onSuccess;
     * BitmapRequestTask overrides it to decode.
     */
    protected void onLoaded() {

    }

    public abstract void execute();

    public abstract byte[] getData();

}
