/*
 * Runs the four-page intro, whose page views are stacked in one layout and moved by vertical
 * swipes. Each page's touch listener sets currentPage and then slides the current view out and its
 * neighbour in over 1000 ms. When a slide ends, the animation listener hides the old view and
 * calls playPageAnimation, which replays the entrance of the page that currentPage names. Page 2
 * leaves through its own exit animation, whose end callback reaches this activity as
 * GuideController. Page 4 leaves through finishGuide.
 */
package com.calterio.tripnote.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.calterio.tripnote.R;
import com.calterio.tripnote.common.widget.GuideController;
import com.calterio.tripnote.common.widget.GuideFirstView;
import com.calterio.tripnote.common.widget.GuideFourthView;
import com.calterio.tripnote.common.widget.GuideSecondView;
import com.calterio.tripnote.common.widget.GuideThirdView;
import com.calterio.wengbase.util.Prefs;

/**
 * 介绍界面，负责4个子View的滑动
 * 
 */
public class GuideActivity extends BaseActivity implements GuideController {
	GuideFirstView firstView;
	GuideSecondView secondView;
	GuideThirdView thirdView;
	GuideFourthView fourthView;

	// 当前页面的序号
	int currentPage = 1;

	/**
	 * Extra set by launch. The value "about" means the guide was opened only for viewing, so
	 * finishing just closes it instead of going on to StartActivity.
	 */
	private String aboutFlag;

	/**
	 * Time in ms of the last swipe attempt, whether it was accepted or refused. 0 means there has
	 * been none yet.
	 */
	private long lastSwipeTime;

	public static void launch(Context context, String about) {
		Intent intent = new Intent(context, GuideActivity.class);
		intent.putExtra("key_about", about);
		context.startActivity(intent);
	}

	/**
	 * The current view moves up by its full height while next rises from one height below into
	 * place. The end listener then plays the entrance of whatever page currentPage names, so
	 * callers must set currentPage first.
	 */
	void slideToNext(View current, View next) {
		TranslateAnimation fromAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF,
				0.0f,
				Animation.RELATIVE_TO_SELF,
				0.0f,
				Animation.RELATIVE_TO_SELF,
				0.0f,
				Animation.RELATIVE_TO_SELF,
				-1.0f);
		fromAnim.setDuration(1000);
		current.setAnimation(fromAnim);
		current.startAnimation(fromAnim);

		TranslateAnimation toAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF,
				0.0f,
				Animation.RELATIVE_TO_SELF,
				0.0f,
				Animation.RELATIVE_TO_SELF,
				1.0f,
				Animation.RELATIVE_TO_SELF,
				0.0f);
		toAnim.setDuration(1000);
		toAnim.setAnimationListener(new SlideUpAnimationListener(this,
				current));

		next.setVisibility(View.VISIBLE);
		next.setAnimation(toAnim);
		next.startAnimation(toAnim);
	}

	/**
	 * Mirror of slideToNext: the current view drops down and out while previous comes down from
	 * above. currentPage must already point at previous.
	 */
	final void slideToPrevious(View current, View previous) {
		TranslateAnimation fromAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF,
				0.0f,
				Animation.RELATIVE_TO_SELF,
				0.0f,
				Animation.RELATIVE_TO_SELF,
				0.0f,
				Animation.RELATIVE_TO_SELF,
				1.0f);
		fromAnim.setDuration(1000);
		current.startAnimation(fromAnim);

		TranslateAnimation toAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF,
				0.0f,
				Animation.RELATIVE_TO_SELF,
				0.0f,
				Animation.RELATIVE_TO_SELF,
				-1.0f,
				Animation.RELATIVE_TO_SELF,
				0.0f);
		toAnim.setDuration(1000);
		toAnim.setAnimationListener(new SlideDownAnimationListener(this,
				current));
		previous.setVisibility(View.VISIBLE);
		previous.setAnimation(toAnim);
		previous.startAnimation(toAnim);
	}

	private void initListeners() {
		fourthView.setAnimationEndListener(this);
		firstView.setOnTouchListener(new GuideFirstTouchListener(this));
		secondView.setOnTouchListener(new GuideSecondTouchListener(this));
		thirdView.setOnTouchListener(new GuideThirdTouchListener(this));
		fourthView.setOnTouchListener(new GuideFourthTouchListener(this));

		if (fourthView.getStartNowBtn() != null) {
			fourthView.getStartNowBtn().setOnClickListener(
					new StartNowClickListener(this));
		}
	}

	/**
	 * 当View滑动完成后，播放入场动画
	 */
	final void playPageAnimation() {
		// Pages 2 to 4 reset their state before replaying, so a revisited page starts clean. Any
		// other value does nothing.
		switch (currentPage) {
		case 1:
			firstView.playEntranceAnimation();
			break;
		case 2:
			secondView.hideItems();
			secondView.playEntranceAnimation();
			break;
		case 3:
			thirdView.stopLifeAnimation();
			thirdView.playEntrance();
			break;
		case 4:
			fourthView.resetStartNow();
			fourthView.playAnimation();
			break;
		default:
			break;
		}
	}

	/**
	 * Acts only on page 4, so a click or reset anywhere else is ignored.
	 */
	final void finishGuide() {
		if (currentPage == 4) {
			currentPage = 1;
			
			// 检测“关于”状态
			if(aboutFlag != null && aboutFlag.equals("about")) {
				finish();
			} else {
				startActivity(new Intent(this, StartActivity.class));
				Prefs.setFirstStart(false);
				finish();
			}
		}
	}

	/**
	 * Refuses with a toast when 1500 ms or less has passed since the last attempt. The time is
	 * stored on refusal too. With attempts at t, t+1000, t+2000 and t+3600, the second and third
	 * are refused (each gap is 1000 ms) and the fourth passes (gap 1600 ms).
	 */
	final boolean checkSwipeInterval() {
		if (lastSwipeTime == 0) {
			lastSwipeTime = System.currentTimeMillis();
		} else {
			long now = System.currentTimeMillis();
			if (now - lastSwipeTime > 1500) {
				lastSwipeTime = now;
			} else {
				Toast.makeText(this, "休息一下再滑动...", Toast.LENGTH_SHORT).show();
				lastSwipeTime = now;
				return false;
			}
		}

		return true;
	}

	@Override
	public void play() {
		if (currentPage == 3) {
			slideToNext(secondView, thirdView);
		} else {
			// 这里只可能是从第二页向第一页滑动
			slideToPrevious(secondView, firstView);
		}
	}

	@Override
	public void reset() {
		finishGuide();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 获得ABOUT状态
		aboutFlag = getIntent().getStringExtra("key_about");
		
		setContentView(R.layout.guide_activity);

		firstView = (GuideFirstView) findViewById(R.id.guide_first);
		secondView = (GuideSecondView) findViewById(R.id.guide_second);
		thirdView = (GuideThirdView) findViewById(R.id.guide_third);
		fourthView = (GuideFourthView) findViewById(R.id.guide_fourth);

		// 播放首页入场动画
		firstView.playEntranceAnimation();

		// 更新首次启动状态
		Prefs.setFirstStart(false);

		initListeners();

	};
}
