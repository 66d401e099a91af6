/*
 * Runnable from BaseActivity.hideProgress: closes the activity's dialog if it is showing,
 * swallowing any exception, including one from a dialog that was never created.
 */
package com.calterio.wengbase.activity;

class DismissProgressTask
  implements Runnable
{
  final BaseActivity activity;

  DismissProgressTask(BaseActivity activity)
  {
    this.activity = activity;
  }

  public void run() {
    try {
      if (this.activity.progressDialog.isShowing())
        this.activity.progressDialog.dismiss();
    }
    catch (Exception e) {
    }
  }
}
