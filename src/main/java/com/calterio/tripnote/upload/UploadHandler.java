package com.calterio.tripnote.upload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calterio.wengbase.http.DataRequestTask;

import java.util.Vector;

/**
 * For image uploads, what 1 marks the item sent, 2 completes it and 3 fails it. For the publish
 * request, 2 with server status 1 reports success, any other 2 or a 3 reports failure, and both
 * then clear the queue.
 */
class UploadHandler extends Handler {

	final UploadQueue queue;

	UploadHandler(UploadQueue queue, Looper looper) {
		super(looper);
		this.queue = queue;
	}

	@Override
	public void handleMessage(Message message) {
		DataRequestTask request = (DataRequestTask) message.obj;
		if (request != null) {
			if (request.getCallback().getApiName()
					.equals(PublishNoteRequest.TYPE)) {
				if (message.what == 2 && request.getCallback().getStatus() == 1) {
					for (UploadListener listener : (Vector<UploadListener>) queue.listeners) {
						listener.onSuccess(queue.noteId);
					}
					queue.cancelAll();
				} else if (message.what == 2 || message.what == 3) {
					for (UploadListener listener : (Vector<UploadListener>) queue.listeners) {
						listener.onFailure(queue.noteId);
					}
					queue.cancelAll();
				}
			} else {
				if (message.what == 1) {
					queue.markSucceeded(request);
				} else if (message.what == 2) {
					queue.finishTask(request);
				} else if (message.what == 3) {
					queue.onTaskFailed(request);
				}
			}

		}
	}
}
