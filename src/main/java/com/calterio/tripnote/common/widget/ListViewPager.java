/*
 * ViewPager subclass whose dispatchTouchEvent passes every event straight to ViewPager; its single
 * constructor takes only a Context.
 */
package com.calterio.tripnote.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

public class ListViewPager extends ViewPager
{
  @Override
  public boolean dispatchTouchEvent(MotionEvent event)
  {
    return super.dispatchTouchEvent(event);
  }

  /**
   * Only subclasses can construct it.
   */
  protected ListViewPager(Context context)
  {
    super(context);
  }
}
