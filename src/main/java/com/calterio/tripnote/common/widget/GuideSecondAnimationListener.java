package com.calterio.tripnote.common.widget;

import android.view.animation.Animation;

class GuideSecondAnimationListener
  implements Animation.AnimationListener
{
  final GuideSecondView view;

  GuideSecondAnimationListener(GuideSecondView view)
  {
    this.view = view;
  }

  /**
   * Chains the stages: when this animation ends, the items are hidden and the view's endListener
   * plays the next one.
   */
  @Override
  public void onAnimationEnd(Animation animation)
  {
    this.view.hideItems();
    this.view.endListener.play();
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
