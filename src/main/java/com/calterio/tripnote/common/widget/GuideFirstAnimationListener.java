/*
 * Listener attached to a GuideFirstView animation; only the end callback acts, starting the
 * arrow's frame animation, while the start and repeat callbacks do nothing.
 */
package com.calterio.tripnote.common.widget;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.Animation;

class GuideFirstAnimationListener
  implements Animation.AnimationListener
{
  final GuideFirstView view;

  GuideFirstAnimationListener(GuideFirstView view)
  {
    this.view = view;
  }

  /**
   * After the entrance, reveals arrowImage and loops its frame animation. Its
   * background must be an AnimationDrawable.
   */
  @Override
  public void onAnimationEnd(Animation animation)
  {
    this.view.arrowImage.setVisibility(View.VISIBLE);
    AnimationDrawable background = (AnimationDrawable)this.view.arrowImage.getBackground();
    // Clearing oneShot makes the frames cycle until stop is called; a one-shot drawable would halt
    // on its last frame.
    background.setOneShot(false);
    background.start();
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
