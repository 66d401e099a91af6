package com.calterio.wengbase.net.executor;

import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.util.AppLog;

/**
 * Runs one task, then frees its slot and lets dispatch start the next waiting task.
 */
public class RequestRunnable implements Runnable {
    final RequestExecutor owner;
    private DataRequestTask task = null;
    public RequestRunnable(RequestExecutor owner, DataRequestTask task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.execute();
        } catch (Exception e) {
            AppLog.errorWithException("ASYNC_HTTP_REQUEST", "run Exception", e);
        } catch (Error e) {
            AppLog.errorWithException("ASYNC_HTTP_REQUEST", "run Error", e);
        } finally {
            // Drop the finished task so peekWaiting and findTask no longer see it, then fill the
            // freed slot, also when execute threw.
            owner.taskQueue.remove(task);
            owner.dispatch();
        }
    }
}
