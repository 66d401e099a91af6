/*
 * Runnable posted by BasePage.showProgress that shows the page's progress dialog. It creates an
 * indeterminate dialog on first use and reuses it afterwards. It does nothing when the page has no
 * activity or the activity is finishing.
 */
package com.calterio.wengbase.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class ShowPageProgressTask
  implements Runnable
{
  final BasePage page;
  final DialogInterface.OnCancelListener listener;
  final String message;

  ShowPageProgressTask(BasePage page, DialogInterface.OnCancelListener listener, String message)
  {
    this.page = page;
    this.listener = listener;
    this.message = message;
  }

  public void run()
  {
    if ((this.page.activity != null) && (!this.page.activity.isFinishing())) {
      if (this.page.progressDialog == null) {
        this.page.progressDialog = new ProgressDialog(this.page.activity);
        this.page.progressDialog.setIndeterminate(true);
      }
      // A null listener leaves any listener set by an earlier call in place.
      if (this.listener != null) {
        this.page.progressDialog.setOnCancelListener(this.listener);
      }
      this.page.progressDialog.setMessage(this.message);
      // show() throws if the window token is no longer valid; the error is logged and otherwise
      // ignored.
      try {
        this.page.progressDialog.show();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
