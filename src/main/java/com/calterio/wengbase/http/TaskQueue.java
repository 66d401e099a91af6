/*
 * A list of DataRequestTask objects in insertion order, guarded by locking the list itself.
 * RequestExecutor adds tasks, takes the oldest task with status 0 to run, and finds loading tasks
 * by url. RequestRunnable removes a task once it returns. remove and both cancel methods call
 * cancel and then handleCancel before dropping an entry, so the task ends with status 3 and its
 * listener receives onCancel.
 */
package com.calterio.wengbase.http;

import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class TaskQueue {

    private final List tasks = new LinkedList();

    public DataRequestTask findLoadingByUrl(String url) {
        synchronized (tasks) {
            if (tasks.size() > 0) {
                if (!TextUtils.isEmpty(url)) {
                    ListIterator iter = tasks.listIterator();
                    while (iter.hasNext()) {
                        DataRequestTask task = (DataRequestTask) iter.next();
                        if (task != null && task.isLoading() && url.equals(task.getUrl())) {
                            return task;
                        }
                    }
                }
            }
            return null;
        }
    }

    public void cancelAll() {
        synchronized (tasks) {
            int count = tasks.size();
            if (count > 0) {
                // Iterates from the tail with listIterator(count), so iter.remove deletes the
                // current element without skipping any still to be visited. Each onCancel runs
                // while the list lock is held.
                ListIterator iter = tasks.listIterator(count);
                while (iter.hasPrevious()) {
                    DataRequestTask task = (DataRequestTask) iter.previous();
                    task.cancel();
                    task.handleCancel();
                    iter.remove();
                }
            }
        }
    }

    public void cancelByIndex(int index) {
        synchronized (tasks) {
            // A negative index matches nothing; every task with an equal index is cancelled and
            // removed, so tasks that share an index go together.
            if (index >= 0) {
                int count = tasks.size();
                if (count > 0) {
                    ListIterator iter = tasks.listIterator(count);
                    while (iter.hasPrevious()) {
                        DataRequestTask task = (DataRequestTask) iter.previous();
                        if (index == task.getIndex()) {
                            task.cancel();
                            task.handleCancel();
                            iter.remove();
                        }
                    }
                }
            }
        }
    }

    public void add(DataRequestTask task) {
        synchronized (tasks) {
            if (task != null) {
                tasks.add(task);
            }
        }
    }

    // first task still waiting (status 0)
    public DataRequestTask peekWaiting() {
        synchronized (tasks) {
            if (tasks.size() > 0) {
                ListIterator iter = tasks.listIterator();
                while (iter.hasNext()) {
                    DataRequestTask task = (DataRequestTask) iter.next();
                    // Does not mark the task, so the caller must set status 1 before peeking
                    // again, or the same task is returned twice.
                    if (task.getStatus() == 0) {
                        return task;
                    }
                }
            }
            return null;
        }
    }

    public void remove(DataRequestTask task) {
        synchronized (tasks) {
            if (task != null) {
                task.cancel();
                task.handleCancel();
                tasks.remove(task);
            }
        }
    }

    public int size() {
        synchronized (tasks) {
            return tasks.size();
        }
    }
}
