/*
 * A RelativeLayout that reports each size change to an optional SizeChangeListener, judged only by
 * the new height against the old one.
 */
package com.calterio.wengbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ResizeLayout extends RelativeLayout{

  private SizeChangeListener listener;
  
  public ResizeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    if(null != listener){
      // Equal heights, as in a width-only change, fall through to onShrink; the first sizing, from
      // height 0, reports onEnlarge.
      if(h > oldh){
        listener.onEnlarge();
      }else {
        listener.onShrink();
      }
    }
  }

  public void setListener(SizeChangeListener listener) {
    this.listener = listener;
  }
  
}
