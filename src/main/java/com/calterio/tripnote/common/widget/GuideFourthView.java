/*
 * Last guide page: an icon, a walking figure, and a start button whose background is a frame
 * animation. playAnimation fades the icon in, starts the button's frames and bobs the figure.
 * resetStartNow and resetStartNowBackground return the button to its first frame, and
 * cancelAnimations stops the figure. getStartNowBtn exposes the button to the caller, and
 * animationEndListener holds a GuideController the caller sets.
 */
package com.calterio.tripnote.common.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calterio.tripnote.R;

public class GuideFourthView extends LinearLayout {

    private ImageView iconImage;
    private ImageView endManImage;
    private ImageView startNowImage;
    private Context context;
    private AnimationDrawable startNowAnimation;
    private TranslateAnimation walkAnimation;


    GuideController animationEndListener;

    public GuideFourthView(Context context) {
        super(context);
        initView(context);
    }

    public GuideFourthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.view_guide_fourth_layout, this);

        iconImage = (ImageView) view.findViewById(R.id.guide_icon);
        endManImage = (ImageView) view.findViewById(R.id.guide_end_man);
        startNowImage = (ImageView) view.findViewById(R.id.start_now);

        // Moves down by up to 20 pixels. CycleInterpolator(10) makes this ten sine cycles over
        // 10000 ms, so the figure swings between 20 px below and 20 px above its place once a
        // second and ends back at 0.
        walkAnimation = new TranslateAnimation(0, 0, 0, 20);
        walkAnimation.setDuration(10000);
        walkAnimation.setInterpolator(new CycleInterpolator(10));
        walkAnimation.setAnimationListener(new GuideFourthAnimationListener(this));

    }

    public void playAnimation() {
        AlphaAnimation iconAnimation = new AlphaAnimation(0.2f, 1.0f);
        iconAnimation.setDuration(1500);
        iconImage.setAnimation(iconAnimation);
        iconImage.setVisibility(VISIBLE);

        // The cast needs the button's background to be a frame animation; it throws
        // ClassCastException while a static drawable such as start_now00 is set.
        startNowAnimation = (AnimationDrawable) startNowImage.getBackground();
        startNowAnimation.start();

        endManImage.setAnimation(walkAnimation);
        // startAnimation begins the walk now rather than on the next draw.
        endManImage.startAnimation(walkAnimation);
    }

    public void resetStartNow() {
        // Null until playAnimation has run once.
        if (startNowAnimation != null) {
            if (startNowAnimation.isRunning()) {
                startNowAnimation.stop();
            }
        }
        startNowImage.setBackgroundResource(R.drawable.start_now00);
        // Ends with the animated background in place, so the next playAnimation can cast and start
        // it again.
        startNowImage.setBackgroundResource(R.anim.start_now);
    }

    public void cancelAnimations() {
        if (walkAnimation != null) {
            walkAnimation.cancel();
        }
        if (endManImage != null) {
            endManImage.clearAnimation();
        }
    }

    public void resetStartNowBackground() {
        // Leaves a static frame, so playAnimation must not run again until resetStartNow restores
        // the animation.
        startNowImage.setBackgroundResource(R.drawable.start_now00);
    }

    public ImageView getStartNowBtn() {
        return startNowImage;
    }

    public void setAnimationEndListener(GuideController animationEndListener) {
        this.animationEndListener = animationEndListener;
    }
}
