/*
 * Base activity shared by the app's screens. It routes request results through activityHandler to
 * onMessage and shows or hides a single reused progress dialog on the UI thread. It listens for
 * the local "need login" broadcast from onCreate until onDestroy. Pause and resume report session
 * statistics to StatsUtils.
 */
package com.calterio.wengbase.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.calterio.wengbase.request.RequestManager;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.util.StatsUtils;

public abstract class BaseActivity extends Activity
{
  /**
   * Created with the instance, so it exists before onCreate; onDestroy removes it from the
   * RequestManager listeners.
   */
  public Handler activityHandler = new ActivityHandler(this);
  /**
   * ShowProgressTask creates it on first use, and later calls reuse it.
   */
  protected ProgressDialog progressDialog;
  protected Handler handler;
  protected NeedLoginReceiver loginReceiver;
  protected Dialog loginDialog;

  /**
   * Subclasses override this to handle results; ActivityHandler calls it only while the activity
   * is not finishing.
   */
  protected void onMessage(int what, DataRequestTask task) {
  }

  public void showProgress(String message) {
    showProgress(message, null);
  }

  protected void showProgress(String message, DialogInterface.OnCancelListener cancelListener)
  {
    // A finishing activity cannot show a dialog, so the call is ignored.
    if (isFinishing()) {
      return;
    }

    runOnUiThread(new ShowProgressTask(this, message, cancelListener));
  }

  protected void showLoading()
  {
    showProgress("");
  }

  public void hideProgress() {
    runOnUiThread(new DismissProgressTask(this));
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.handler = new Handler();
    this.loginReceiver = new NeedLoginReceiver(this);
    // Unregistered in onDestroy; NeedLoginReceiver also unregisters it after the first broadcast
    // it handles.
    LocalBroadcastManager.getInstance(this).registerReceiver(this.loginReceiver, new IntentFilter("com.calterio.tripnote.broadcast_need_login"));
  }

  protected void onDestroy()
  {
    super.onDestroy();
    RequestManager.getInstance().removeListener(this.activityHandler);
    LocalBroadcastManager.getInstance(this).unregisterReceiver(this.loginReceiver);
    // Dismissed so the login dialog does not outlive the activity's window.
    if ((this.loginDialog != null) && (this.loginDialog.isShowing())) {
      this.loginDialog.dismiss();
    }
    this.loginDialog = null;
  }

  protected void onPause()
  {
    super.onPause();
    StatsUtils.flush(this);
  }

  protected void onResume()
  {
    super.onResume();
    StatsUtils.trackSessionStart(this);
  }
}
