package com.calterio.wengbase.activity;

class DismissProgressTask
  implements Runnable
{
  final BaseActivity activity;

  DismissProgressTask(BaseActivity paramBaseActivity)
  {
    this.activity = paramBaseActivity;
  }

  public void run() {
    try {
      if (this.activity.progressDialog.isShowing())
        this.activity.progressDialog.dismiss();
    }
    catch (Exception localException) {
    }
  }
}
