/*
 * Wraps the platform ScaleGestureDetector and forwards its callbacks to a ScaleListener, passing
 * itself as the argument. Listeners read the factor and focus through its getters, which report
 * the platform detector's current gesture. Touch events must be fed through onTouchEvent for any
 * callback to fire.
 */
package com.calterio.wengbase.widget.scaleimage;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Pinch detection for the scale views: the platform detector, reporting to a ScaleListener.
 */
public class ScaleDetector implements ScaleGestureDetector.OnScaleGestureListener {
  private final ScaleGestureDetector detector;
  private final ScaleListener listener;

  public ScaleDetector(Context context, ScaleListener listener) {
    this.listener = listener;
    // Created after the listener is set, with this object as its listener, so the platform
    // callbacks below can forward at once.
    this.detector = new ScaleGestureDetector(context, this);
  }

  public float getScaleFactor() {
    return detector.getScaleFactor();
  }

  public float getFocusX() {
    return detector.getFocusX();
  }

  public float getFocusY() {
    return detector.getFocusY();
  }

  public boolean isInProgress() {
    return detector.isInProgress();
  }

  public boolean onTouchEvent(MotionEvent event) {
    return detector.onTouchEvent(event);
  }

  @Override
  public boolean onScale(ScaleGestureDetector d) {
    // Returning true makes the platform detector measure the next factor from this event, so each
    // call reports the change since the last one.
    return listener.onScale(this);
  }

  @Override
  public boolean onScaleBegin(ScaleGestureDetector d) {
    // If the listener returns false, the platform detector ignores the rest of that gesture.
    return listener.onScaleBegin(this);
  }

  @Override
  public void onScaleEnd(ScaleGestureDetector d) {
    // The flag is the platform detector's isInProgress() as it stands when it reports the end.
    listener.onScaleEnd(this, d.isInProgress());
  }
}
