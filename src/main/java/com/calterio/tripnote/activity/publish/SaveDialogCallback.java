/*
 * Answers the save-or-publish dialog: the positive button starts publishing, and the negative one
 * just closes the activity with a saved toast.
 */
package com.calterio.tripnote.activity.publish;

import com.calterio.tripnote.util.WarningCallback;
import com.calterio.wengbase.util.AppUtils;

/**
 * Handle dialog button to publish or save note.
 */
class SaveDialogCallback implements WarningCallback {
  final PublishBaseActivity activity;

  SaveDialogCallback(PublishBaseActivity activity) {
    this.activity = activity;
  }

  @Override public void onPositiveClick(int id) {
    activity.tryPublish();
  }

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
