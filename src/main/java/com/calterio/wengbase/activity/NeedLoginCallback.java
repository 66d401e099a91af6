package com.calterio.wengbase.activity;

import com.calterio.tripnote.activity.setting.SettingActivity;
import com.calterio.tripnote.util.WarningCallback;

class NeedLoginCallback
  implements WarningCallback
{
  final NeedLoginReceiver receiver;

  NeedLoginCallback(NeedLoginReceiver paramNeedLoginReceiver)
  {
    this.receiver = paramNeedLoginReceiver;
  }

  public void onPositiveClick(int paramInt)
  {
    SettingActivity.logout(this.receiver.activity);
    this.receiver.activity.finish();
  }

  public void onNegativeClick(int paramInt)
  {
  }

  public void onNeutralClick(int paramInt)
  {
  }
}
