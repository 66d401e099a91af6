/*
 * Delivers each message to BaseActivity.onMessage with what and the object cast to
 * DataRequestTask, dropping messages once the activity has started finishing.
 */
package com.calterio.wengbase.activity;

import android.os.Handler;
import android.os.Message;

import com.calterio.wengbase.http.DataRequestTask;

class ActivityHandler extends Handler
{
  final BaseActivity activity;

  ActivityHandler(BaseActivity activity)
  {
    this.activity = activity;
  }

  public void handleMessage(Message msg)
  {
    if (!this.activity.isFinishing()) {
      this.activity.onMessage(msg.what, (DataRequestTask) msg.obj);
    }
  }
}
