/*
 * Holds one image upload for UploadQueue: its task, the request built from it, and a status that
 * the queue sets to 0 when queued, 1 when sent, 2 when done or 3 on failure.
 */
package com.calterio.tripnote.upload;

import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.task.ListItem;

public class UploadItem extends ListItem {
	private DataRequestTask request;
	private UploadImageRequest task;
	private int status;
	private String errorMessage;

	public UploadItem(UploadImageRequest task) {
		this.task = task;
	}

	public UploadImageRequest getTask() {
		return task;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setRequest(DataRequestTask request) {
		this.request = request;
	}

	public void setErrorMessage(String message) {
		errorMessage = message;
	}

	public DataRequestTask getRequest() {
		return request;
	}

}
