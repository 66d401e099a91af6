/*
 * Handles the local "need login" broadcast for one BaseActivity. It stops listening after the
 * first broadcast it handles and shows one confirm dialog with the broadcast's message. The
 * dialog's positive button logs out through NeedLoginCallback.
 */
package com.calterio.wengbase.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.calterio.tripnote.R;
import com.calterio.tripnote.util.DialogUtils;
import com.calterio.wengbase.util.AppLog;

public class NeedLoginReceiver extends BroadcastReceiver
{
  final BaseActivity activity;

  protected NeedLoginReceiver(BaseActivity activity)
  {
    this.activity = activity;
  }

  public void onReceive(Context context, Intent intent)
  {
    AppLog.error("", "NeedLoginReceiver");
    // A finishing activity cannot show a dialog, so the broadcast is ignored.
    if (this.activity.isFinishing()) return;
    if (!intent.getAction().equals("com.calterio.tripnote.broadcast_need_login")) return;
    String message = intent.getStringExtra("BROADCAST_NEED_LOGIN");

    // Unregisters immediately, so later broadcasts do not reach this activity.
    LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(this.activity.loginReceiver);

    // Allows only one dialog per activity; it is kept in loginDialog so onDestroy can dismiss it.
    if (this.activity.loginDialog == null) {
      String hint = this.activity.getString(R.string.hint);
      this.activity.loginDialog = DialogUtils.showConfirmDialog(this.activity, 0, hint, message, new NeedLoginCallback(this));

      // Shows the dialog only if showConfirmDialog has not already shown it.
      if (!this.activity.loginDialog.isShowing())
        this.activity.loginDialog.show();
    }
  }
}
