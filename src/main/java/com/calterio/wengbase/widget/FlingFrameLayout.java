/*
 * A FrameLayout that, once a SwipeListener is set, watches the touches passing to its children and
 * takes over a gesture when FlingListener recognises a short horizontal swipe. FlingListener reads
 * the package-private listener field back through its layout reference.
 */
package com.calterio.wengbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class FlingFrameLayout extends FrameLayout {
  
  /**
   * Read directly by FlingListener; while it is null, interception is skipped.
   */
  SwipeListener flingListener;
  private GestureDetector gestureDetector;
  
  public FlingFrameLayout(Context context) {
    super(context);
  }

  public FlingFrameLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }
  
  public FlingFrameLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // No detector is created in the layout editor preview, and the one-argument constructor never
    // creates one either; the null check in onInterceptTouchEvent covers both cases.
    if(! isInEditMode()){
      gestureDetector = new GestureDetector(getContext(), new FlingListener(this));
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
      if (flingListener == null) {
          return super.onInterceptTouchEvent(ev);
      }
      if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
          return true;
      }
      return super.onInterceptTouchEvent(ev);
  }

  public void setOnFlingListener(SwipeListener listener) {
      this.flingListener = listener;
  }
}
