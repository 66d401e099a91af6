package com.calterio.wengbase.activity;

import android.os.Handler;
import android.os.Message;

import com.calterio.wengbase.http.DataRequestTask;

class PageHandler extends Handler
{
  final BasePage page;

  PageHandler(BasePage paramBasePage)
  {
    this.page = paramBasePage;
  }

  public void handleMessage(Message paramMessage)
  {
    if ((this.page.activity == null) || (!this.page.activity.isFinishing()))
      this.page.onMessage(paramMessage.what, (DataRequestTask) paramMessage.obj);
  }
}
