/*
 * Turns request task events into Android Messages, using the task itself as msg.obj. Each event
 * goes to the Handler that RequestManager stored under the task's index, and to every Handler
 * registered under the task's request body. The message codes are 1 for queued, 2 for success, 3
 * for failure, 4 for cancel, 5 for progress and 6 for progress changed; progress events also carry
 * progress and total in arg1 and arg2. Success, failure and cancel then drop the per-task Handler,
 * while queued and progress events keep it. Messages run later on each Handler's own thread.
 */
package com.calterio.wengbase.request;

import android.os.Handler;
import android.os.Message;

import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.TaskListener;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

class HandlerDispatcher implements TaskListener {

	HandlerDispatcher(RequestManager manager) {
		this.manager = manager;
	}

	final RequestManager manager;

	@Override
	public void onSuccess(DataRequestTask task) {
		// The task's own callback runs first, right here on the reporting thread, before any
		// Handler message is queued.
		if (task != null && task.getCallback() != null) {
			task.getCallback().handleResponse(task);
		}
		Handler taskHandler = manager.getHandler(task.getIndex());
		if (taskHandler != null) {
			// Every recipient gets its own Message from the pool, because a Message can be
			// enqueued only once.
			Message msg = Message.obtain();
			msg.obj = task;
			msg.what = 2;
			taskHandler.sendMessage(msg);
		}

		// getListeners returns a copy, so this loop is not affected when listeners are added or
		// removed on other threads.
		CopyOnWriteArrayList handlers = manager.getListeners(task.getRequestBody());
		if (handlers != null) {
			Iterator it = handlers.iterator();
			while (it.hasNext()) {
				Message msg = Message.obtain();
				msg.obj = task;
				msg.what = 2;
				Handler handler = (Handler) it.next();
				handler.sendMessage(msg);
			}
		}

		// Dropped only after the messages are sent, so the lookup above still finds the Handler.
		manager.removeHandler(task.getIndex());
	}

	@Override
	public void onFailure(DataRequestTask task) {
		Handler taskHandler = manager.getHandler(task.getIndex());
		if (taskHandler != null) {
			Message msg = Message.obtain();
			msg.obj = task;
			msg.what = 3;
			taskHandler.sendMessage(msg);
		}

		CopyOnWriteArrayList handlers = manager.getListeners(task.getRequestBody());
		if (handlers != null) {
			Iterator it = handlers.iterator();
			while (it.hasNext()) {
				Message msg = Message.obtain();
				msg.obj = task;
				msg.what = 3;
				Handler handler = (Handler) it.next();
				handler.sendMessage(msg);
			}
		}

		manager.removeHandler(task.getIndex());
	}

	/**
	 * Starting a task sends no message to anyone.
	 */
	@Override
	public void onStart(DataRequestTask task) {

	}

	@Override
	public void onQueued(DataRequestTask task) {
		Handler taskHandler = manager.getHandler(task.getIndex());
		if (taskHandler != null) {
			Message msg = Message.obtain();
			msg.obj = task;
			msg.what = 1;
			taskHandler.sendMessage(msg);
		}

		CopyOnWriteArrayList handlers = manager.getListeners(task.getRequestBody());
		if (handlers != null) {
			Iterator it = handlers.iterator();
			while (it.hasNext()) {
				Message msg = Message.obtain();
				msg.obj = task;
				msg.what = 1;
				Handler handler = (Handler) it.next();
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onCancel(DataRequestTask task) {
		Handler taskHandler = manager.getHandler(task.getIndex());
		if (taskHandler != null) {
			Message msg = Message.obtain();
			msg.obj = task;
			msg.what = 4;
			taskHandler.sendMessage(msg);
		}

		CopyOnWriteArrayList handlers = manager.getListeners(task.getRequestBody());
		if (handlers != null) {
			Iterator it = handlers.iterator();
			while (it.hasNext()) {
				Message msg = Message.obtain();
				msg.obj = task;
				msg.what = 4;
				Handler handler = (Handler) it.next();
				handler.sendMessage(msg);
			}
		}

		manager.removeHandler(task.getIndex());
	}

	@Override
	public void onProgress(DataRequestTask task, int progress, int total) {
		Handler handler = manager.getHandler(task.getIndex());
		if (handler != null) {
			Message msg = Message.obtain();
			msg.obj = task;
			msg.arg1 = progress;
			msg.arg2 = total;
			msg.what = 5;
			handler.sendMessage(msg);
		}

		CopyOnWriteArrayList handlers = manager.getListeners(task.getRequestBody());
		if (handlers != null) {
			Iterator it = handlers.iterator();
			while (it.hasNext()) {
				Message msg = Message.obtain();
				msg.obj = task;
				msg.arg1 = progress;
				msg.arg2 = total;
				msg.what = 5;
				Handler h = (Handler) it.next();
				h.sendMessage(msg);
			}
		}
	}

	@Override
	public void onProgressChanged(DataRequestTask task, int progress, int total) {
		Handler handler = manager.getHandler(task.getIndex());
		if (handler != null) {
			Message msg = Message.obtain();
			msg.obj = task;
			msg.arg1 = progress;
			msg.arg2 = total;
			msg.what = 6;
			handler.sendMessage(msg);
		}

		CopyOnWriteArrayList handlers = manager.getListeners(task.getRequestBody());
		if (handlers != null) {
			Iterator it = handlers.iterator();
			while (it.hasNext()) {
				Handler h = (Handler) it.next();
				if (h != null) {
					Message msg = Message.obtain();
					msg.obj = task;
					msg.arg1 = progress;
					msg.arg2 = total;
					msg.what = 6;
					h.sendMessage(msg);
				}
			}

		}
	}
}
