package com.calterio.wengbase.activity;

import android.os.Handler;
import android.os.Message;

import com.calterio.wengbase.http.DataRequestTask;

class ActivityHandler extends Handler
{
  final BaseActivity activity;

  ActivityHandler(BaseActivity paramBaseActivity)
  {
    this.activity = paramBaseActivity;
  }

  public void handleMessage(Message paramMessage)
  {
    if (!this.activity.isFinishing()) {
      this.activity.onMessage(paramMessage.what, (DataRequestTask) paramMessage.obj);
    }
  }
}
