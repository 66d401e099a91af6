/*
 * Reports a note upload back to MyNotesFragment. Progress updates the dialog with a percentage.
 * Success deletes the local note when none of its contents failed, then refreshes the list.
 * Failure closes the dialog and shows a toast.
 */
package com.calterio.tripnote.activity.main.my;

import com.calterio.tripnote.storage.dao.NoteContentDao;
import com.calterio.tripnote.storage.dao.NoteDao;
import com.calterio.tripnote.upload.UploadListener;
import com.calterio.wengbase.util.AppUtils;

class UploadProgressListener implements UploadListener {
	final MyNotesFragment fragment;

	UploadProgressListener(MyNotesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgress(int pending, int total) {
		// Nothing is shown when total is 0, which also prevents division by zero, or when pending
		// is 0.
		if (pending != 0 && total != 0) {
			// UploadQueue passes the pending and total item counts, so 3 of 10 still pending gives
			// (10 - 3) * 100 / 10 = 70 uploaded.
			int percent = (total - pending) * 100 / total;
			String text = " 已上传: " + String.valueOf(percent) + "%";
			fragment.showProgress(text);
		}
	}

	@Override
	public void onSuccess(long noteId) {
		// The local copy is kept while any of its contents are recorded as failed.
		if (NoteContentDao.queryFailedContentsByNoteId(noteId).size() == 0) {
			NoteDao.deleteNote(noteId);
		}
		fragment.dismissProgress();
		fragment.onHide();
	}

	@Override
	public void onFailure(long noteId) {
		fragment.dismissProgress();
		AppUtils.showToast("发布失败");
	}
}
