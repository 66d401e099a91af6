/*
 * Process-wide request controller. Each enqueue call gives the task a new index, a priority and a
 * listener, then submits it to one executor. Handler-based calls use the shared HandlerDispatcher
 * as the task listener and map the task's index to the Handler. Adapter-based calls set the
 * adapter as the listener but still announce the queued event through the dispatcher. Handlers
 * added with addListener receive events for every task whose request body equals their key.
 * Synchronized methods guard the sequence, the listener lists and the handler map.
 */
package com.calterio.wengbase.request;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.util.SparseArray;

import com.calterio.wengbase.net.executor.RequestExecutor;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.TaskListener;
import com.calterio.wengbase.http.TaskListenerAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络请求任务控制器，发起请求和向其添加listener
 * 管理请求队列
 */
public class RequestManager {

	private static RequestManager instance = null;
	/**
	 * Incremented before use, so the first index handed out is 1.
	 */
	private int sequence = 0;

	/**
	 * Queue routing: enqueue uses defaultQueue (priority 1), enqueueDownload uses downloadQueue
	 * (2), enqueueUpload and enqueueWrite use writeQueue (3), and enqueueCache uses cacheQueue
	 * (4).
	 */
	private RequestExecutor lowPriorityQueue = new RequestExecutor(2);
	private RequestExecutor defaultQueue = new RequestExecutor(4);
	private RequestExecutor downloadQueue = new RequestExecutor(4);
	private RequestExecutor writeQueue = new RequestExecutor(4);
	private RequestExecutor cacheQueue = new RequestExecutor(2);

	/**
	 * Maps a request-body key to an ArrayList of Handlers with no duplicates by equals. Lists left
	 * empty by removeListener stay in the map.
	 */
	private ConcurrentHashMap listenersByKey = new ConcurrentHashMap();

	/**
	 * Maps a task index to the Handler that receives that one task's events.
	 */
	@SuppressLint("UseSparseArrays")
	private SparseArray handlersById = new SparseArray<Handler>();

	/**
	 * One dispatcher shared by every Handler-based task; it reads the two maps above back through
	 * this manager.
	 */
	private TaskListener callback = new HandlerDispatcher(this);

	protected RequestManager() {
	}

	public static synchronized RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	/**
	 * Returns a snapshot copy, or null when the key is null or has no list, so callers can iterate
	 * without holding this lock.
	 */
	synchronized CopyOnWriteArrayList getListeners(String key) {
		if (key != null) {
			ArrayList list = (ArrayList) listenersByKey.get(key);
			if (list != null) {
				return new CopyOnWriteArrayList(list);
			}
		}
		return null;
	}

	private synchronized void putHandler(int index, Handler handler) {
		handlersById.put(index, handler);
	}

	synchronized void removeHandler(int index) {
		handlersById.remove(index);
	}

	private synchronized void removeHandlerByValue(Handler handler) {
		// Every task index that maps to this handler is removed.
		int index = handlersById.indexOfValue(handler);
		while (index != -1) {
			int key = handlersById.keyAt(index);
			handlersById.remove(key);
			index = handlersById.indexOfValue(handler);
		}
	}

	private synchronized int nextSequence() {
		return ++ sequence;
	}

	final synchronized Handler getHandler(int index) {
		return (Handler) handlersById.get(index);
	}

	/**
	 * Indexes are unique across queues, so at most one queue holds the task; asking every queue
	 * avoids tracking which one it is in.
	 */
	@SuppressWarnings("rawtypes")
	public void cancel(int index) {
		lowPriorityQueue.cancelByIndex(index);
		defaultQueue.cancelByIndex(index);
		downloadQueue.cancelByIndex(index);
		writeQueue.cancelByIndex(index);
		cacheQueue.cancelByIndex(index);
	}

	/**
	 * Removes the Handler from every key's list and from every task index it was stored under, so
	 * it gets no further messages of either kind.
	 */
	public synchronized void removeListener(Handler handler) {
		for (Map.Entry<String, ArrayList> entry : (Set<Map.Entry<String, ArrayList>>)listenersByKey.entrySet()){
			ArrayList list = entry.getValue();
			if (list != null) {
				list.remove(handler);
			}
		}
		removeHandlerByValue(handler);
	}

	public void enqueue(DataRequestTask task, Handler handler) {
		// A task whose URL is already in defaultQueue, or whose tag is already in downloadQueue, is
		// dropped without any callback.
		if (task != null && defaultQueue.findTask(task.getUrl()) == null
				&& downloadQueue.findTask((String)task.getTag()) == null) {
			task.setIndex(nextSequence());
			task.setPriority(1);
			task.setListener(callback);

			if (handler != null) {
				putHandler(task.getIndex(), handler);
			}

			// Sent before submit, so a Handler receives the queued message before any message
			// produced by the running task.
			callback.onQueued(task);
			defaultQueue.submit(task);
		}
	}

	/**
	 * Adapter tasks never get a per-task Handler entry, so only key listeners hear their queued
	 * event through the dispatcher; later events go to the adapter alone.
	 */
	public void enqueue(DataRequestTask task, TaskListenerAdapter listener) {
		if (task != null && defaultQueue.findTask(task.getUrl()) == null
				&& downloadQueue.findTask((String)task.getTag()) == null) {
			task.setIndex(nextSequence());
			task.setPriority(1);
			task.setListener(listener);

			callback.onQueued(task);
			defaultQueue.submit(task);
		}
	}

	/**
	 * The key must not be null, since ConcurrentHashMap rejects null keys. Adding a Handler that
	 * is already listed under that key changes nothing.
	 */
	public synchronized void addListener(String key, Handler handler) {
		ArrayList list = (ArrayList) listenersByKey.get(key);
		boolean needAdd = true;
		if (list == null) {
			list = new ArrayList();
			listenersByKey.put(key, list);
		} else {
			Iterator it = list.iterator();
			while (it.hasNext()) {
				Handler oldHandler = (Handler)it.next();
				if (oldHandler.equals(handler)) {
					needAdd = false;
					break;
				}
			}
		}
		if (needAdd) {
			list.add(handler);
		}
	}

	public void cancelAll() {
		// Cancels everything in all five queues.
		lowPriorityQueue.cancelAll();
		defaultQueue.cancelAll();
		downloadQueue.cancelAll();
		writeQueue.cancelAll();
		cacheQueue.cancelAll();
	}

	public void enqueueDownload(DataRequestTask task, Handler handler) {
		// Downloads are skipped only when the same URL is already in downloadQueue; the check does
		// not look at the tag or at other queues.
		if (task != null && downloadQueue.findTask(task.getUrl()) == null) {
			task.setIndex(nextSequence());
			task.setPriority(2);
			task.setListener(callback);

			if (handler != null) {
				putHandler(task.getIndex(), handler);
			}
			callback.onQueued(task);
			downloadQueue.submit(task);
		}
	}

	public void enqueueUpload(DataRequestTask task, TaskListenerAdapter listener) {
		// Uploads, writes and cache requests are not checked for duplicates, so submitting the
		// same task twice queues it twice with two indexes.
		if (task != null) {
			task.setIndex(nextSequence());
			task.setPriority(3);
			task.setListener(listener);
			callback.onQueued(task);
			writeQueue.submit(task);
		}
	}

	public void enqueueWrite(DataRequestTask task, Handler handler) {
		if (task != null) {
			task.setIndex(nextSequence());
			task.setPriority(3);
			task.setListener(callback);

			if (handler != null) {
				putHandler(task.getIndex(), handler);
			}
			callback.onQueued(task);
			writeQueue.submit(task);
		}
	}

	public void enqueueCache(DataRequestTask task, Handler handler) {
		if (task != null) {
			task.setIndex(nextSequence());
			task.setPriority(4);
			task.setListener(callback);

			if (handler != null) {
				putHandler(task.getIndex(), handler);
			}

			callback.onQueued(task);
			cacheQueue.submit(task);
		}
	}

}
