package com.calterio.tripnote.common.widget;

/**
 * Contract for a guide page to play its animations and reset them.
 */
public abstract interface GuideController
{
  public abstract void play();

  public abstract void reset();
}
