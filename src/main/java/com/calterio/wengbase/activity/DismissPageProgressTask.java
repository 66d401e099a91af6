/*
 * Runnable from BasePage.dismissProgress: closes the page's dialog if it is showing, swallowing
 * any exception, including one from a dialog that was never created.
 */
package com.calterio.wengbase.activity;

class DismissPageProgressTask
  implements Runnable
{
  final BasePage page;

  DismissPageProgressTask(BasePage page)
  {
    this.page = page;
  }

  public void run() {
    try {
      if (this.page.progressDialog.isShowing())
        this.page.progressDialog.dismiss();
    }
    catch (Exception e) {
    }
  }
}
