/*
 * Delivers each message to BasePage.onMessage with what and the DataRequestTask. Unlike
 * ActivityHandler, it still delivers when the page has no activity yet and drops messages only
 * once that activity is finishing.
 */
package com.calterio.wengbase.activity;

import android.os.Handler;
import android.os.Message;

import com.calterio.wengbase.http.DataRequestTask;

class PageHandler extends Handler
{
  final BasePage page;

  PageHandler(BasePage page)
  {
    this.page = page;
  }

  public void handleMessage(Message msg)
  {
    if ((this.page.activity == null) || (!this.page.activity.isFinishing()))
      this.page.onMessage(msg.what, (DataRequestTask) msg.obj);
  }
}
