/*
 * Callbacks UploadQueue uses to report progress counts and the note's final outcome.
 */
package com.calterio.tripnote.upload;

public interface UploadListener {
	void onProgress(int pending, int total);

	void onSuccess(long noteId);

	void onFailure(long noteId);
}
