/*
 * Third guide page that inflates its layout into itself and plays a two-stage sequence.
 * playEntrance fades in the two bottom texts and scales up the zan image; when that scale ends,
 * GuideThirdAnimationListener calls startLifeAnimation, which scales the life ball and starts the
 * frame animation on lifeImage. lifeAnimation keeps that running drawable so stopLifeAnimation can
 * halt it, and showFirstFrame or stopLifeAnimation set a new background on lifeImage between
 * plays.
 */
package com.calterio.tripnote.common.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calterio.tripnote.R;

public class GuideThirdView extends LinearLayout {

    private Context context;

    private TextView bottomTextTt;
    private TextView bottomText;
    private ImageView zanImage;
    private ImageView lifeBallImage;
    private ImageView lifeImage;
    /**
     * Drawable last started by startLifeAnimation; null until then, which stopLifeAnimation checks
     * before stopping it.
     */
    private AnimationDrawable lifeAnimation;

    public GuideThirdView(Context context) {
        super(context);
        initViews(context);
    }

    public GuideThirdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater li = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root adds the layout's views as children, so the findViewById
        // calls below search this view's own tree.
        View view = li.inflate(R.layout.view_guide_third_layout, this);

        this.bottomTextTt = (TextView) view.findViewById(R.id.btm_text_tt);
        this.bottomText = (TextView) view.findViewById(R.id.btm_text);
        this.zanImage = (ImageView) view.findViewById(R.id.guide_zan);
        this.lifeBallImage = (ImageView) view.findViewById(R.id.life_ball);
        this.lifeImage = (ImageView) view.findViewById(R.id.life);
    }

    final void startLifeAnimation() {
        // Scales from 1x to 1.5x about the ball's centre (pivots 0.5, 0.5 relative to itself) over
        // 1000 ms; without fillAfter the ball returns to 1x when it ends.
        ScaleAnimation sa = new ScaleAnimation(1, 1.5F, 1, 1.5F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
                0.5F);
        sa.setDuration(1000);
        this.lifeBallImage.setAnimation(sa);
        this.lifeBallImage.startAnimation(sa);

        // If lifeImage's background is not an AnimationDrawable the cast throws
        // ClassCastException; the catch then installs the guide_life animation resource and reads
        // it back, so lifeAnimation refers to the drawable just set.
        try {
            this.lifeAnimation = (AnimationDrawable) this.lifeImage
                    .getBackground();
        } catch (Exception e) {
            this.lifeImage.setBackgroundResource(R.anim.guide_life);
            this.lifeAnimation = (AnimationDrawable) this.lifeImage
                    .getBackground();
        }

        // Nothing here changes oneShot, so whether the frames loop comes from the drawable
        // resource.
        lifeAnimation.start();
    }

    public void playEntrance() {
        // Fades from 20% to full opacity over 1500 ms; one AlphaAnimation instance is set on both
        // texts, so they share a single timeline, starting on their next drawn frame.
        AlphaAnimation am = new AlphaAnimation(0.2F, 1.0f);

        am.setDuration(1500);

        this.bottomTextTt.setAnimation(am);
        this.bottomText.setAnimation(am);

        // Same centred 1x to 1.5x scale as the life ball but over 800 ms; its listener starts the
        // life animation at its end, while the texts are still fading in.
        ScaleAnimation sa = new ScaleAnimation(1, 1.5F, 1, 1.5F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
                0.5F);
        sa.setDuration(800);
        sa.setAnimationListener(new GuideThirdAnimationListener(this));
        this.zanImage.setAnimation(sa);
        this.zanImage.startAnimation(sa);
    }

    //显示第一帧
    public void showFirstFrame() {
        this.lifeImage.setBackgroundResource(R.drawable.guide_life00);
    }

    public void stopLifeAnimation() {
        // Only a running animation is stopped and returned to the guide_life00 frame; in every
        // case lifeImage then gets the guide_life animation resource, so the next
        // startLifeAnimation reads that drawable without taking the catch path.
        if ((this.lifeAnimation != null) && (this.lifeAnimation.isRunning())) {
            this.lifeAnimation.stop();
            this.lifeImage.setBackgroundResource(R.drawable.guide_life00);
        }
        this.lifeImage.setBackgroundResource(R.anim.guide_life);
    }
}
