package com.calterio.tripnote.common.widget;

import android.view.animation.Animation;

class GuideFourthAnimationListener
  implements Animation.AnimationListener
{
  final GuideFourthView view;

  GuideFourthAnimationListener(GuideFourthView view)
  {
    this.view = view;
  }

  /**
   * When this animation ends, hands over to the view's animationEndListener through reset.
   */
  @Override
  public void onAnimationEnd(Animation animation)
  {
    this.view.animationEndListener.reset();
  }

  @Override
  public void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public void onAnimationStart(Animation animation)
  {
  }
}
