/*
 * Callback with two hooks, play and reset, whose behaviour each implementer defines.
 */
package com.calterio.tripnote.common.widget;

public interface GuideController
{
  void play();

  void reset();
}
