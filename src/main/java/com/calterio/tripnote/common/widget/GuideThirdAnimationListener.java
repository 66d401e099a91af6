/*
 * Links GuideThirdView's two stages: playEntrance sets it on the zan image's scale, and when that
 * scale ends it calls startLifeAnimation.
 */
package com.calterio.tripnote.common.widget;

import android.view.animation.Animation;

class GuideThirdAnimationListener
  implements Animation.AnimationListener
{
  final GuideThirdView view;

  GuideThirdAnimationListener(GuideThirdView view)
  {
    this.view = view;
  }

  @Override
  public void onAnimationEnd(Animation animation)
  {
    this.view.startLifeAnimation();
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
