/*
 * Runnable posted by BaseActivity.showProgress that shows the activity's shared progress dialog.
 * If the dialog is already showing, only its message changes. Otherwise the dialog is created once
 * as indeterminate, given the cancel listener if one is passed, and shown.
 */
package com.calterio.wengbase.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class ShowProgressTask
  implements Runnable
{
  final BaseActivity activity;
  final String message;
  final DialogInterface.OnCancelListener listener;

  ShowProgressTask(BaseActivity activity, String message, DialogInterface.OnCancelListener listener)
  {
    this.activity = activity;
    this.message = message;
    this.listener = listener;
  }

  public void run()
  {
    // Returning early means a new cancel listener is ignored while the dialog is up.
    if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing())) {
      this.activity.progressDialog.setMessage(this.message);
      return;
    }
    if (this.activity.progressDialog == null) {
      this.activity.progressDialog = new ProgressDialog(this.activity);
      this.activity.progressDialog.setIndeterminate(true);
    }
    if (this.listener != null) {
      this.activity.progressDialog.setOnCancelListener(this.listener);
    }
    this.activity.progressDialog.setMessage(this.message);
    // A failed show, for example when the window is no longer valid, is logged and ignored.
    try {
      this.activity.progressDialog.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
