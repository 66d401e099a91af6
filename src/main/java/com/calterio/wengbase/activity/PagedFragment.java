/*
 * Shows one child page at a time inside a host container, switching between pages of a shared list
 * either directly or with a slide animation, and passes the host's lifecycle calls on to the
 * children. setup must run before any page can be shown, because it stores the container and page
 * list and loads the four slide animations. showPage swaps pages with no animation and does not
 * call onPageSelected. selectPage, goToPage, nextPage, previousPage and swipes go through
 * switchPage, which animates and then calls onPageSelected. Activity results, new intents and
 * destruction reach every page, while pause, resume, hide and init reach only the current one.
 */
package com.calterio.wengbase.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.calterio.tripnote.R;
import com.calterio.wengbase.widget.FlingFrameLayout;
import com.calterio.wengbase.widget.SwipeListener;

import java.util.ArrayList;

public abstract class PagedFragment extends BasePage implements OnTouchListener, SwipeListener {
	private ViewGroup container;
	/**
	 * -1 means no page is shown yet, so getCurrentFragment returns null; until showPage displays a
	 * page, switchPage and the current-page lifecycle calls do nothing.
	 */
	private int currentIndex = -1;
	/**
	 * Holds BasePage elements, cast on each read; null entries are skipped everywhere they are
	 * read.
	 */
	private ArrayList fragments;

	private Animation enterFromRight, enterFromLeft, exitToRight, exitToLeft;

	/**
	 * Written by selectPage just before switchPage reads them, so they always match the direction
	 * of the latest switch.
	 */
	Animation inAnimation, outAnimation;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every page gets the result, not only the visible one, so a hidden page that started the
		// request can still handle its answer.
		if (fragments != null) {
			int count = fragments.size();
			for (int i = 0; i < count; i++) {
				BasePage page = (BasePage) fragments.get(i);
				if (page != null) {
					page.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}

	@Override
	public void attach(Activity act, Bundle bundle) {
		super.attach(act, bundle);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (fragments != null) {
			int count = fragments.size();
			for (int i = 0; i < count; i++) {
				BasePage page = (BasePage) fragments.get(i);
				if (page != null) {
					page.onNewIntent(intent);
				}
			}
		}
	}

	public void setup(boolean flingEnable, ViewGroup container, ArrayList fragments) {
		this.container = container;
		this.fragments = fragments;
		// Swipes are only wired up when the container can detect flings; with any other ViewGroup,
		// pages change only through explicit calls.
		if (flingEnable && this.container instanceof FlingFrameLayout) {
			((FlingFrameLayout)this.container).setOnFlingListener(this);
		}

		enterFromLeft = AnimationUtils.loadAnimation(activity, R.anim.in_leftright);
		exitToRight = AnimationUtils.loadAnimation(activity, R.anim.out_leftright);
		enterFromRight = AnimationUtils.loadAnimation(activity, R.anim.in_rightleft);
		exitToLeft = AnimationUtils.loadAnimation(activity, R.anim.out_rightleft);
	}

	@Override
	public boolean onSwipe(boolean isRight) {
		if (isRight) {
			if (currentIndex != 0) {
				previousPage();
			}
		} else {
			if (currentIndex != fragments.size() - 1) {
				nextPage();
			}
		}
		return true;
	}

	@Override
	public void onHide() {
		BasePage frag = this.getCurrentFragment();
		if (frag != null) {
			frag.onHide();
		}
	}

	@Override
	public void onResumePage() {
		super.onResumePage();
		BasePage frag = this.getCurrentFragment();
		if (frag != null) {
			frag.onResumePage();
		}
	}

	public void showPage(int position) {
		if (fragments != null && container != null) {
			int count = fragments.size();
			// A repeated request for the current page is ignored, as is an index outside the list.
			if (position < 0 || position >= count || currentIndex == position) {
				return;
			}

			if (currentIndex >= 0 && currentIndex < count) {
				BasePage oldFrag = (BasePage) fragments.get(currentIndex);
				if (oldFrag != null) {
					oldFrag.onHidden();
				}
			}
			// Clears the container rather than removing only the old page's view, so nothing else
			// may be kept inside it.
			container.removeAllViews();

			BasePage frag = (BasePage) fragments.get(position);
			if (frag != null) {
				if (frag.getView() != null) {
					container.addView(frag.getView());
					frag.onShow();
				}
			}

			// The index moves even when the new page has no view, which leaves the container empty
			// with that page counted as current.
			currentIndex = position;
		}
	}

	public BasePage getPage(int index) {
		BasePage page = null;
		if (fragments != null) {
			int count = fragments.size();
			if (index >= 0 && index < count) {
				page = (BasePage) fragments.get(index);
			}
		}
		return page;
	}

	@Override
	public void destroyPage() {
		super.destroyPage();
		if (fragments != null) {
			int count = fragments.size();
			for (int i = 0; i < count; i++) {
				BasePage page = (BasePage) fragments.get(i);
				if (page != null) {
					page.destroyPage();
				}
			}
		}
	}

	@Override
	public void onPausePage() {
		super.onPausePage();
		BasePage frag = this.getCurrentFragment();
		if (frag != null) {
			frag.onPausePage();
		}
	}

	public void goToPage(int position) {
		this.selectPage(position, true);
	}

	protected void onPageSelected(int index) {

	}

	/**
	 * Only runs when the current page has a view; otherwise the call does nothing and the index
	 * does not change.
	 */
	private void switchPage(int pageToSelect, boolean animate) {
		BasePage oldFrag = this.getCurrentFragment();
		if (oldFrag != null) {
			View oldLayout = oldFrag.getView();
			if (oldLayout != null) {
				BasePage newFrag = (BasePage) fragments.get(pageToSelect);
				if (newFrag != null) {
					View newLayout = newFrag.getView();
					if (newLayout != null) {
						// Added hidden, so the new view does not show before the old view's exit
						// animation has started.
						newLayout.setVisibility(View.GONE);
						container.addView(newLayout);
						newFrag.onShow();
						// Set before onHidden and onPageSelected so both already see the new page
						// as current.
						currentIndex = pageToSelect;

						if (animate) {
							oldLayout.startAnimation(outAnimation);
						}
						oldLayout.setVisibility(View.GONE);
						if (animate) {
							newLayout.startAnimation(inAnimation);
						}
						newLayout.setVisibility(View.VISIBLE);

						oldFrag.onHidden();
						container.removeView(oldLayout);

						onPageSelected(currentIndex);
					}
				}
			}
		}
	}

	@Override
	public void onInit() {
		BasePage cfrag = this.getCurrentFragment();
		if (cfrag != null) {
			cfrag.onInit();
		}
	}

	public BasePage getCurrentFragment() {
		return this.getPage(currentIndex);
	}

	public void selectPage(int pageToSelect, boolean smoothScroll) {
		if (fragments != null && container != null) {
			int count = this.getPageCount();
			if (pageToSelect >= 0 && pageToSelect < count) {
				if (currentIndex != pageToSelect) {
					// Direction follows the index: moving from page 1 to page 3 slides the new
					// page in from the right and the old one out to the left.
					if (pageToSelect > currentIndex) {
						this.inAnimation = enterFromRight;
						this.outAnimation = exitToLeft;
					} else {
						this.inAnimation = enterFromLeft;
						this.outAnimation = exitToRight;
					}
					// Overrides the duration loaded from the animation resources with 300 ms on
					// the shared Animation objects, on every switch.
					this.inAnimation.setDuration(300);
					this.outAnimation.setDuration(300);
					switchPage(pageToSelect, smoothScroll);
				}
			}
		}
	}

	public int getPageCount() {
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Consumes every touch on any view this is registered on, so those touches go no further.
		return true;
	}

	public void nextPage() {
		selectPage(currentIndex + 1, true);
	}

	public void previousPage() {
		selectPage(currentIndex - 1, true);
	}

}
