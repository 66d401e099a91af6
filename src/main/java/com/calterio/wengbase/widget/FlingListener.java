/*
 * Gesture callbacks that turn small horizontal movements into SwipeListener calls on the owning
 * FlingFrameLayout, passing true for rightward motion.
 */
package com.calterio.wengbase.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FlingListener extends GestureDetector.SimpleOnGestureListener {
  
  final FlingFrameLayout layout;
  
  FlingListener(FlingFrameLayout layout){
    this.layout = layout;
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

      boolean result = false;
      float diffX = e2.getX() - e1.getX();
      // Only flings that end within 20 px of their start on both axes are reported, and their
      // direction comes from velocityX alone.
      if (Math.abs(diffX) > 20.0F) {
          result = false;
      } else if (layout.flingListener != null && (Math.abs(e1.getY() - e2.getY()) < 20.0F)) {
          if (velocityX > 0) {
              layout.flingListener.onSwipe(true);
          } else {
              layout.flingListener.onSwipe(false);
          }
          result = true;
      }
      return result;
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

      boolean result = false;
      // distanceX is the previous position minus the current one, so a positive value means
      // leftward motion and is reported as false.
      if (Math.abs(distanceX) > 60.0F && Math.abs(distanceY) < 20.0F) {
          if (distanceX > 0) {
              layout.flingListener.onSwipe(false);
          } else {
              layout.flingListener.onSwipe(true);
          }
          result = true;
      }
      return result;
  }
}
