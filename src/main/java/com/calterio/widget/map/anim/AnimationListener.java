/*
 * Callbacks RouteAnimator invokes when a route animation starts or ends.
 */
package com.calterio.widget.map.anim;

public interface AnimationListener {
void onAnimationStart();
void onAnimationEnd();
}
