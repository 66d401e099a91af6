/*
 * Confirm-dialog callback for NeedLoginReceiver: the positive button logs out through
 * SettingActivity and then finishes the activity; the other two buttons do nothing.
 */
package com.calterio.wengbase.activity;

import com.calterio.tripnote.activity.setting.SettingActivity;
import com.calterio.tripnote.util.WarningCallback;

class NeedLoginCallback
  implements WarningCallback
{
  final NeedLoginReceiver receiver;

  NeedLoginCallback(NeedLoginReceiver receiver)
  {
    this.receiver = receiver;
  }

  /**
   * requestCode is ignored; logout comes before finish so it runs while the activity is still
   * live.
   */
  public void onPositiveClick(int requestCode)
  {
    SettingActivity.logout(this.receiver.activity);
    this.receiver.activity.finish();
  }

  public void onNegativeClick(int requestCode)
  {
  }

  public void onNeutralClick(int requestCode)
  {
  }
}
