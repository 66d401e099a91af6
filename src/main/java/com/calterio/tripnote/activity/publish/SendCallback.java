/*
 * Turns the publish request's outcome into UploadListener calls for one note id. Success needs a
 * response status of 1; any other status, or a request failure, is reported as onFailure.
 */
package com.calterio.tripnote.activity.publish;

import com.calterio.tripnote.upload.UploadListener;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.TaskListenerAdapter;

/**
 * 游记发布回调。
 */
final class SendCallback extends TaskListenerAdapter {
	
	final UploadListener listener;
	final long noteId;
	
	SendCallback(UploadListener listener, long noteId) {
		this.listener = listener;
		this.noteId = noteId;
	}
	@Override
	public void onSuccess(DataRequestTask task) {
		super.onSuccess(task);
		if (listener != null && task.getCallback().getStatus() == 1) {
			listener.onSuccess(noteId);
		} else if (listener != null) {
			listener.onFailure(noteId);
		}
	}
	@Override
	public void onFailure(DataRequestTask task) {
		if (listener != null) {
			listener.onFailure(noteId);
		}
	}
}
