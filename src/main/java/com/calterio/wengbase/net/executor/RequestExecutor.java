/*
 * Runs DataRequestTask objects on a ThreadPoolExecutor and uses TaskQueue as the list of waiting
 * and running tasks. submit adds a task and calls dispatch, which starts waiting tasks up to the
 * number of free slots. Each RequestRunnable removes its task and calls dispatch again, which
 * keeps the queue draining. The static block turns HTTP keep-alive off for the whole process.
 */
package com.calterio.wengbase.net.executor;

import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.TaskQueue;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RequestExecutor {

    static {
        System.setProperty("http.keepAlive", "false");
    }
    
    private int corePoolSize = 2;
    private int maxPoolSize = corePoolSize * 2;
    private ThreadPoolExecutor executor = null;
    private BlockingQueue queue = null;
    TaskQueue taskQueue = new TaskQueue();

    public RequestExecutor(int numThreads) {        
        this.corePoolSize = numThreads;
        this.maxPoolSize = corePoolSize * 2;
        queue = new ArrayBlockingQueue(corePoolSize);      
        executor = new ThreadPoolExecutor(corePoolSize,maxPoolSize,
                        0L, TimeUnit.MILLISECONDS, queue,
                        new ThreadPoolExecutor.CallerRunsPolicy());
    }

    final void dispatch() {
        // Free slots are maxPoolSize minus active threads minus queued runnables. Example:
        // numThreads 2 gives max 4; with 1 active and 0 queued, 3 tasks start. If the pool is
        // saturated, CallerRunsPolicy runs the task on the calling thread.
        int freeCount = maxPoolSize-executor.getActiveCount()-queue.size();
        if(freeCount>0 && taskQueue.size()>0) {
            for(int i = 0; i < freeCount; i++) {
                DataRequestTask task = taskQueue.peekWaiting();
                if(task!=null) {
                    // 1 = loading
                    task.setStatus(1);
                    executor.execute(new RequestRunnable(this,task));
                }
            }
        }
    }
    
    public synchronized DataRequestTask findTask(String url){
        return taskQueue.findLoadingByUrl(url);
    }

    public synchronized void cancelAll() {
        taskQueue.cancelAll();
    }

    public synchronized void cancelByIndex(int index) {
        taskQueue.cancelByIndex(index);
    }

    public synchronized void submit(DataRequestTask task) {
        if(task!=null) {
            taskQueue.add(task);
            dispatch();
        }
    }
}
