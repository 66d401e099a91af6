/*
 * Answers the delete-note warning dialog: the positive button removes the local note, the negative
 * one keeps it, and both close the publish activity.
 */
package com.calterio.tripnote.activity.publish;

import com.calterio.tripnote.storage.dao.NoteDao;
import com.calterio.tripnote.util.WarningCallback;
import com.calterio.wengbase.util.AppUtils;

/** Handle delete dialog button */
class DeleteDialogCallback implements WarningCallback {
  final PublishBaseActivity activity;

  DeleteDialogCallback(PublishBaseActivity activity) {
    this.activity = activity;
  }

  /** Delete note. */
  @Override public void onPositiveClick(int id) {
    // The stored note is found by its local creation time.
    NoteDao.deleteNote(activity.note.localCreateTime);
    AppUtils.showToast("已经删除当前本地游记");
    activity.finish();
  }

  /** Finish activity */
  @Override public void onNegativeClick(int id) {
    AppUtils.showToast("已经保存当前游记");
    activity.finish();
  }

  /**
   * The neutral button does nothing.
   */
  @Override public void onNeutralClick(int id) {
  }

}
