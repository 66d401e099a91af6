/*
 * Feeds every touch to a ScaleDetector and applies each pinch as a view scale around the pinch
 * focus.
 */
package com.calterio.wengbase.widget.scaleimage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.calterio.wengbase.widget.webimageview.WebImageView;

/**
 * A WebImageView that the user can pinch-zoom between 1x and 4x around the pinch focus.
 */
public class ScaleImageView extends WebImageView implements ScaleListener {
  private final ScaleDetector scaleDetector;
  /**
   * The zoom accumulated over all gestures, kept between 1 and 4.
   */
  private float scale = 1f;

  public ScaleImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    scaleDetector = new ScaleDetector(context, this);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Every event is consumed and the view's own touch handling is never called, so the view's
    // click handling does not run.
    scaleDetector.onTouchEvent(event);
    return true;
  }

  @Override
  public boolean onScale(ScaleDetector detector) {
    // For example, a scale of 3.5 times a factor of 1.5 gives 5.25, which is clamped to 4. A
    // factor of 0.5 at scale 1 stays at 1.
    scale = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
    setScaleX(scale);
    setScaleY(scale);
    return true;
  }

  @Override
  public boolean onScaleBegin(ScaleDetector detector) {
    // The pivot moves to the focus at the start of each gesture, so the zoom grows or shrinks
    // around the fingers.
    setPivotX(detector.getFocusX());
    setPivotY(detector.getFocusY());
    return true;
  }

  @Override
  public void onScaleEnd(ScaleDetector detector, boolean isScaling) {
  }
}
