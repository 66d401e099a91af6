/*
 * A page shown inside a BasePagerActivity. It holds its host activity, an inflated view, its own
 * handler and its own progress dialog. The host drives onShow and onHidden as pages switch, and
 * forwards activity results, new intents, pause, resume and destroy. Request results reach
 * onMessage through pageHandler, which destroyPage unregisters.
 */
package com.calterio.wengbase.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.calterio.wengbase.request.RequestManager;
import com.calterio.wengbase.http.DataRequestTask;

public abstract class BasePage
{
  /**
   * BasePagerActivity sets this true while the page is selected and false when another page
   * replaces it.
   */
  public boolean enabled;
  public Activity activity;
  protected Handler pageHandler = new PageHandler(this);

  protected ProgressDialog progressDialog;

  /**
   * True from onShow until onHidden.
   */
  protected boolean shown = false;

  /**
   * onInit runs on every show, not only the first, so its work must be safe to repeat.
   */
  public void onShow() {
    onInit();
    this.shown = true;
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent intent)
  {
  }

  protected void onMessage(int what, DataRequestTask task)
  {
  }

  /**
   * Must be called before any method that uses activity; the bundle is not used here.
   */
  public void attach(Activity activity, Bundle bundle) {
    this.activity = activity;
  }

  public void onNewIntent(Intent intent)
  {
  }

  public void showProgress(String message) {
    showProgress(message, null);
  }

  /**
   * Posted to the UI thread; ShowPageProgressTask skips it when the activity is missing or
   * finishing.
   */
  protected void showProgress(String message, DialogInterface.OnCancelListener cancelListener) {
    this.activity.runOnUiThread(new ShowPageProgressTask(this, cancelListener, message));
  }

  public void onHide()
  {
  }

  public void onHidden()
  {
    this.shown = false;
  }

  public void destroyPage()
  {
    RequestManager.getInstance().removeListener(this.pageHandler);
  }

  public void onPausePage()
  {
  }
  public void onResumePage() {
  }

  protected LayoutInflater getInflater() {
    // Null before attach has been called.
    if (this.activity == null) return null;
    return this.activity.getLayoutInflater();
  }

  protected LayoutInflater layoutInflater = null;
  protected View pageView = null;

  protected void inflateView(int layoutId) {
    // Inflates without a parent, so the root's layout attributes are not applied until the host
    // adds the view.
    this.layoutInflater = ((LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    this.pageView = this.layoutInflater.inflate(layoutId, null);
  }

  protected View findView(int id) {
    // Null until inflateView has run.
    if (this.pageView == null) return null;

    return this.pageView.findViewById(id);
  }

  public View getView() {
    return this.pageView;
  }

  public void onInit()
  {
  }

  public void dismissProgress()
  {
    this.activity.runOnUiThread(new DismissPageProgressTask(this));
  }
}
