/*
 * Banner at the top of the hot list: a pager of up to five note covers with a title line and five
 * indicator dots. bindNotes must run first, since it looks up the pager, title and dots and
 * installs HotPageAdapter and HotPageListener; the listener keeps the title and dots in step with
 * the page. With at least one note it starts the auto-scroll, which posts StartAutoScrollTask to
 * start an AutoScrollTimer after a delay, and any touch cancels that timer.
 */
package com.calterio.tripnote.activity.main.home;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calterio.tripnote.R;

import java.util.ArrayList;

public class HotHeaderWidget extends RelativeLayout {
	ViewPager pager;
	TextView titleView;
	private ImageView dot0;
	private ImageView dot1;
	private ImageView dot2;
	private ImageView dot3;
	private ImageView dot4;
	private HotPageAdapter adapter;
	ArrayList notes;
	private ViewPager.OnPageChangeListener pageListener = new HotPageListener(this);
	CountDownTimer autoScrollTimer;

	public HotHeaderWidget(Context context) {
		super(context);
	}

	public HotHeaderWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HotHeaderWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Resets all five dots to white, then marks the current one orange; a position outside 0 to 4
	 * leaves them all white.
	 */
	final void setupIndicator(int position) {
		dot0.setImageResource(R.drawable.white_circle);
		dot1.setImageResource(R.drawable.white_circle);
		dot2.setImageResource(R.drawable.white_circle);
		dot3.setImageResource(R.drawable.white_circle);
		dot4.setImageResource(R.drawable.white_circle);
		switch (position) {
		case 0:
			dot0.setImageResource(R.drawable.orange_circle);
			break;
		case 1:
			dot1.setImageResource(R.drawable.orange_circle);
			break;
		case 2:
			dot2.setImageResource(R.drawable.orange_circle);
			break;
		case 3:
			dot3.setImageResource(R.drawable.orange_circle);
			break;
		case 4:
			dot4.setImageResource(R.drawable.orange_circle);
			break;
		}
	}

	// Pages forward every 3 s for 15 s, starting 2 s from now.
	public void startAutoScroll() {
		// The old timer is cancelled before it is replaced; otherwise it would keep ticking with
		// no reference left to stop it.
		if (autoScrollTimer != null) {
			autoScrollTimer.cancel();
		}
		autoScrollTimer = new AutoScrollTimer(this, 15000, 3000);
		// The task reads autoScrollTimer when it runs, so a second call within the 2 s delay
		// restarts only the newest timer.
		pager.postDelayed(new StartAutoScrollTask(this), 2000);
	}

	public void bindNotes(ArrayList notes) {
		this.notes = notes;
		pager = (ViewPager) findViewById(R.id.viewpager);
		titleView = (TextView) findViewById(R.id.title);
		dot0 = (ImageView) findViewById(R.id.imageView);
		dot1 = (ImageView) findViewById(R.id.imageView2);
		dot2 = (ImageView) findViewById(R.id.imageView3);
		dot3 = (ImageView) findViewById(R.id.imageView4);
		dot4 = (ImageView) findViewById(R.id.imageView5);
		adapter = new HotPageAdapter(getContext());
		adapter.setNotes(notes);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(pageListener);
		// With no notes the title keeps its layout text and no scrolling starts.
		if (notes.size() > 0) {
			HotNote note = (HotNote) notes.get(0);
			titleView.setText(note.title);
			startAutoScroll();
		}
	}

	// Any touch stops the auto-scrolling.
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Keeps the parent list from intercepting this gesture, so horizontal swipes stay with the
		// pager.
		getParent().requestDisallowInterceptTouchEvent(true);
		if (autoScrollTimer != null) {
			// Null until startAutoScroll has run; after a cancel, only another startAutoScroll
			// call resumes scrolling.
			autoScrollTimer.cancel();
		}
		return super.dispatchTouchEvent(ev);
	}

}
