/*
 * First guide page. It inflates its layout into itself and puts the app version into the hint
 * text. playEntranceAnimation slides the figure down while fading it and the bottom texts in, and
 * grows the ball from its centre. hideViews stops those animations and hides the figure, ball and
 * arrow.
 */
package com.calterio.tripnote.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calterio.tripnote.AppConfig;
import com.calterio.tripnote.R;

public class GuideFirstView extends LinearLayout {

    private ImageView manImage;
    private ImageView ballImage;
    private TextView bottomText;
    private TextView bottomTitle;

    private Context context;
    ImageView arrowImage;

    public GuideFirstView(Context context) {
        super(context);
        this.context = context;

        inflateLayout();
    }

    public GuideFirstView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.view_guide_first_layout, this);

        manImage = (ImageView) view.findViewById(R.id.guide_top_man);
        ballImage = (ImageView) view.findViewById(R.id.guide_ball);

        bottomTitle = (TextView) view.findViewById(R.id.btm_text_tt);
        String hintText = getContext().getString(R.string.guide_ver_hint);
        bottomText = (TextView) view.findViewById(R.id.btm_text);
        // guide_ver_hint is a format string, and AppConfig.versionName fills its placeholder.
        bottomText.setText(String.format(hintText, AppConfig.versionName));

        arrowImage = (ImageView) view.findViewById(R.id.guide_arrow);
    }

    public void playEntranceAnimation() {
        // Starts 100 pixels above its place and ends there; the offsets are absolute pixels, so
        // the distance doesn't scale with screen density.
        TranslateAnimation manTranslate = new TranslateAnimation(0, 0, -100, 0);
        manTranslate.setDuration(1500);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.01f, 1.0f);
        alphaAnimation.setDuration(1500);
        // true shares one interpolator, so the slide and the fade stay in step over the same 1500
        // ms.
        AnimationSet animationSet1 = new AnimationSet(true);
        animationSet1.addAnimation(manTranslate);
        animationSet1.addAnimation(alphaAnimation);
        manImage.setAnimation(animationSet1);
        // The same AlphaAnimation object drives the figure's set and both texts, so they all fade
        // from 0.01 to full opacity together.
        bottomTitle.setAnimation(alphaAnimation);
        bottomText.setAnimation(alphaAnimation);
        // Grows the ball from zero to full size around its own centre, at 0.5 of its width and
        // height, in 1000 ms, so it finishes before the 1500 ms fade.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1.0f, 0, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setAnimationListener(new GuideFirstAnimationListener(this));
        ballImage.setAnimation(scaleAnimation);
        // setAnimation only schedules the animations for the next draw, so making the views
        // visible here lets them play.
        manImage.setVisibility(VISIBLE);
        ballImage.setVisibility(VISIBLE);
    }

    public void hideViews() {
        // The animations are cleared before the views are hidden, so none keeps running on a
        // hidden view.
        manImage.clearAnimation();
        ballImage.clearAnimation();

        ballImage.setVisibility(GONE);
        manImage.setVisibility(GONE);
        arrowImage.setVisibility(GONE);
    }
}
