/*
 * When the animation it listens to ends, starts a long repeating vertical translation on the
 * view's midAstronaut; the start and repeat callbacks do nothing.
 */
package com.calterio.tripnote.common.widget;

import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

class GuideSecondTranslateListener
  implements Animation.AnimationListener
{
  final GuideSecondView view;

  GuideSecondTranslateListener(GuideSecondView view)
  {
    this.view = view;
  }

  @Override
  public void onAnimationEnd(Animation animation)
  {
    // Slow vertical bobbing of the astronaut
    TranslateAnimation translateAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, 20.0F);
    // CycleInterpolator(100) runs 100 sine cycles over 100000 ms, so each swing takes 1000 ms and
    // the astronaut moves between -20 and +20 px around its place.
    translateAnimation.setDuration(100000L);
    translateAnimation.setInterpolator(new CycleInterpolator(100.0F));
    // setAnimation attaches without calling start, so the run begins on the astronaut's next drawn
    // frame.
    this.view.midAstronaut.setAnimation(translateAnimation);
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
