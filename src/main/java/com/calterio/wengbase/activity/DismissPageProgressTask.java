package com.calterio.wengbase.activity;

class DismissPageProgressTask
  implements Runnable
{
  final BasePage page;

  DismissPageProgressTask(BasePage paramBasePage)
  {
    this.page = paramBasePage;
  }

  public void run() {
    try {
      if (this.page.progressDialog.isShowing())
        this.page.progressDialog.dismiss();
    }
    catch (Exception localException) {
    }
  }
}
