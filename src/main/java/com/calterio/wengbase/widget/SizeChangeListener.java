/*
 * Callbacks from ResizeLayout after a size change, chosen by height.
 */
package com.calterio.wengbase.widget;

public interface SizeChangeListener {
  
  public void onShrink();
  public void onEnlarge();

}
