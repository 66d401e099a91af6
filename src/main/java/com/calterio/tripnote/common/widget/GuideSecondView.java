/*
 * Second guide page: seven style titles and an astronaut fly to their places while fading in, and
 * later fly back out while fading away. initView hides all eight items so nothing shows before
 * playEntranceAnimation. playExitAnimation reverses each entrance path, and hideItems hides the
 * items again. The astronaut's entrance set and the diary title's exit set each carry a listener
 * built from this view, and endListener holds the GuideController the caller supplies.
 */
package com.calterio.tripnote.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calterio.tripnote.R;

public class GuideSecondView extends LinearLayout {

    private TextView bottomText;
    private TextView bottomTitle;
    /**
     * Fades in with the bottom texts on entrance, but is neither moved nor faded on exit.
     */
    private ImageView ballLine;

    private ImageView comicTitle;  //漫画体
    private ImageView planetTitle; //星球体
    private ImageView complaintTitle;//吐槽体
    private ImageView smallHeart;//小清心
    private ImageView freedomTitle;//自由体
    private ImageView memoryTitle;//纪念士
    private ImageView diaryTitle;//私歌日记
    /**
     * Package-private, unlike the other items, so classes in this package that hold this view can
     * reach it.
     */
    ImageView midAstronaut;


    private Context context;

    /**
     * Set through setAnimationEndListener; package-private, like midAstronaut.
     */
    GuideController endListener;

    public GuideSecondView(Context context) {
        super(context);
        initView(context);
    }

    public GuideSecondView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflating with this view as the root attaches the layout's children directly to it, so the
     * lookups below find them.
     */
    private void initView(Context context) {
        this.context = context;

        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.view_guide_second_layout, this);

        bottomTitle = (TextView) view.findViewById(R.id.btm_text_tt);
        bottomText = (TextView) view.findViewById(R.id.btm_text);
        ballLine = (ImageView) view.findViewById(R.id.ball_line);

        comicTitle = (ImageView) view.findViewById(R.id.manhuati);
        planetTitle = (ImageView) view.findViewById(R.id.xingqiuti);
        complaintTitle = (ImageView) view.findViewById(R.id.tucaoti);
        smallHeart = (ImageView) view.findViewById(R.id.xiaoqingxin);
        freedomTitle = (ImageView) view.findViewById(R.id.ziyouti);
        memoryTitle = (ImageView) view.findViewById(R.id.jinianshi);
        diaryTitle = (ImageView) view.findViewById(R.id.sigeriji);
        midAstronaut = (ImageView) view.findViewById(R.id.mid_yuhangyuan);

        // Hidden at the start so the items don't show in their final places before the entrance
        // moves them.
        comicTitle.setVisibility(GONE);
        planetTitle.setVisibility(GONE);
        complaintTitle.setVisibility(GONE);
        smallHeart.setVisibility(GONE);
        freedomTitle.setVisibility(GONE);
        memoryTitle.setVisibility(GONE);
        diaryTitle.setVisibility(GONE);
        midAstronaut.setVisibility(GONE);
    }

    public void playEntranceAnimation() {

        // Made visible before the animations are attached; setAnimation only schedules them for
        // the next draw, so the first frame already draws each item at its start offset.
        comicTitle.setVisibility(VISIBLE);
        planetTitle.setVisibility(VISIBLE);
        complaintTitle.setVisibility(VISIBLE);
        smallHeart.setVisibility(VISIBLE);
        freedomTitle.setVisibility(VISIBLE);
        memoryTitle.setVisibility(VISIBLE);
        diaryTitle.setVisibility(VISIBLE);
        midAstronaut.setVisibility(VISIBLE);

        // This one AlphaAnimation instance goes to the line, both texts and every set below, so
        // everything fades from 0.2 to full opacity together over 1500 ms.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1.0f);
        alphaAnimation.setDuration(1500);
        ballLine.setAnimation(alphaAnimation);
        bottomTitle.setAnimation(alphaAnimation);
        bottomText.setAnimation(alphaAnimation);

        //中间的宇航员
        TranslateAnimation midTranslate = new TranslateAnimation(0, 0, 130, 0);
        // Rises from 130 pixels below its place. All offsets here are absolute pixels and don't
        // scale with screen density.
        midTranslate.setDuration(1500);
        // true shares one interpolator, so the slide and the fade stay in step.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(midTranslate);
        animationSet.addAnimation(alphaAnimation);
        midAstronaut.setAnimation(animationSet);
        // This is the only entrance set with a listener; every set lasts 1500 ms, so it fires
        // about when all items have landed.
        animationSet.setAnimationListener(new GuideSecondTranslateListener(this));

        //漫画体
        TranslateAnimation comicTranslate = new TranslateAnimation(170, 0, 0, 0);
        // Starts 170 pixels right of its place; the arguments are fromX, toX, fromY, toY.
        comicTranslate.setDuration(1500);

        AnimationSet animationSet1 = new AnimationSet(true);
        animationSet1.addAnimation(comicTranslate);
        animationSet1.addAnimation(alphaAnimation);
        comicTitle.setAnimation(animationSet1);
        //星球体
        TranslateAnimation planetTranslation = new TranslateAnimation(220, 0, -120, 0);
        // Starts 220 pixels right and 120 up.
        planetTranslation.setDuration(1500);

        AnimationSet animationSet2 = new AnimationSet(true);
        animationSet2.addAnimation(planetTranslation);
        animationSet2.addAnimation(alphaAnimation);
        planetTitle.setAnimation(animationSet2);
        //吐槽体
        TranslateAnimation complaintTranslate = new TranslateAnimation(70, 0, -200, 0);
        // Starts 70 pixels right and 200 up.
        complaintTranslate.setDuration(1500);

        AnimationSet animationSet3 = new AnimationSet(true);
        animationSet3.addAnimation(complaintTranslate);
        animationSet3.addAnimation(alphaAnimation);
        complaintTitle.setAnimation(animationSet3);
        //小清心
        TranslateAnimation heartTranslate = new TranslateAnimation(200, 0, -350, 0);
        // Starts 200 pixels right and 350 up, the farthest start of the group.
        heartTranslate.setDuration(1500);

        AnimationSet animationSet5 = new AnimationSet(true);
        animationSet5.addAnimation(heartTranslate);
        animationSet5.addAnimation(alphaAnimation);
        smallHeart.setAnimation(animationSet5);
        //自由体
        TranslateAnimation freedomTranslate = new TranslateAnimation(-200, 0, -30, 0);
        // Starts 200 pixels left and 30 up, on the opposite side from the first four titles.
        freedomTranslate.setDuration(1500);

        AnimationSet animationSet6 = new AnimationSet(true);
        animationSet6.addAnimation(freedomTranslate);
        animationSet6.addAnimation(alphaAnimation);
        freedomTitle.setAnimation(animationSet6);
        //纪念士
        TranslateAnimation memoryTranslate = new TranslateAnimation(-70, 0, -50, 0);
        // Starts 70 pixels left and 50 up.
        memoryTranslate.setDuration(1500);

        AnimationSet animationSet7 = new AnimationSet(true);
        animationSet7.addAnimation(memoryTranslate);
        animationSet7.addAnimation(alphaAnimation);
        memoryTitle.setAnimation(animationSet7);
        //日记
        TranslateAnimation diaryTranslate = new TranslateAnimation(-180, 0, -240, 0);
        // Starts 180 pixels left and 240 up.
        diaryTranslate.setDuration(1500);

        AnimationSet animationSet8 = new AnimationSet(true);
        animationSet8.addAnimation(diaryTranslate);
        animationSet8.addAnimation(alphaAnimation);
        diaryTitle.setAnimation(animationSet8);
    }

    /**
     * Mirrors the entrance: each item moves from its place back to the offset it came from while
     * fading from full to zero in 800 ms. For example, the planet title ends 220 pixels right and
     * 120 up. The line and bottom texts are left as they are.
     */
    public void playExitAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        // Shared by every set below, so all the items fade out together.
        alphaAnimation.setDuration(800);

        //中间的宇航员
        TranslateAnimation midTranslate = new TranslateAnimation(0, 0, 0, 130);
        // Sinks 130 pixels, back to where it rose from.
        midTranslate.setDuration(800);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(midTranslate);
        animationSet.addAnimation(alphaAnimation);
        // Unlike the entrance, the astronaut's exit set has no listener; the diary set carries it
        // instead.
        midAstronaut.setAnimation(animationSet);
        //漫画体
        TranslateAnimation comicTranslate = new TranslateAnimation(0, 170, 0, 0);
        comicTranslate.setDuration(800);

        AnimationSet animationSet1 = new AnimationSet(true);
        animationSet1.addAnimation(comicTranslate);
        animationSet1.addAnimation(alphaAnimation);
        comicTitle.setAnimation(animationSet1);
        //星球体
        TranslateAnimation planetTranslation = new TranslateAnimation(0, 220, 0, -120);
        planetTranslation.setDuration(800);

        AnimationSet animationSet2 = new AnimationSet(true);
        animationSet2.addAnimation(planetTranslation);
        animationSet2.addAnimation(alphaAnimation);
        planetTitle.setAnimation(animationSet2);
        //吐槽体
        TranslateAnimation complaintTranslate = new TranslateAnimation(0, 70, 0, -200);
        complaintTranslate.setDuration(800);

        AnimationSet animationSet3 = new AnimationSet(true);
        animationSet3.addAnimation(complaintTranslate);
        animationSet3.addAnimation(alphaAnimation);
        complaintTitle.setAnimation(animationSet3);
        //小清心
        TranslateAnimation heartTranslate = new TranslateAnimation(0, 200, 0, -350);
        heartTranslate.setDuration(800);

        AnimationSet animationSet5 = new AnimationSet(true);
        animationSet5.addAnimation(heartTranslate);
        animationSet5.addAnimation(alphaAnimation);
        smallHeart.setAnimation(animationSet5);
        //自由体
        TranslateAnimation freedomTranslate = new TranslateAnimation(0, -200, 0, -30);
        freedomTranslate.setDuration(800);

        AnimationSet animationSet6 = new AnimationSet(true);
        animationSet6.addAnimation(freedomTranslate);
        animationSet6.addAnimation(alphaAnimation);
        freedomTitle.setAnimation(animationSet6);
        //纪念士
        TranslateAnimation memoryTranslate = new TranslateAnimation(0, -70, 0, -50);
        memoryTranslate.setDuration(800);

        AnimationSet animationSet7 = new AnimationSet(true);
        animationSet7.addAnimation(memoryTranslate);
        animationSet7.addAnimation(alphaAnimation);
        memoryTitle.setAnimation(animationSet7);
        //日记
        TranslateAnimation diaryTranslate = new TranslateAnimation(0, -180, 0, -240);
        diaryTranslate.setDuration(800);

        AnimationSet animationSet8 = new AnimationSet(true);
        animationSet8.addAnimation(diaryTranslate);
        animationSet8.addAnimation(alphaAnimation);
        diaryTitle.setAnimation(animationSet8);
        // The diary set is built last and every set shares the 800 ms length, so this listener
        // fires as the whole exit ends.
        animationSet8.setAnimationListener(new GuideSecondAnimationListener(this));
    }

    /**
     * The exit sets don't keep their end state, so without this the items would reappear at full
     * opacity in place when the exit finishes.
     */
    public void hideItems() {
        comicTitle.setVisibility(GONE);
        planetTitle.setVisibility(GONE);
        complaintTitle.setVisibility(GONE);
        smallHeart.setVisibility(GONE);
        freedomTitle.setVisibility(GONE);
        memoryTitle.setVisibility(GONE);
        diaryTitle.setVisibility(GONE);
        midAstronaut.setVisibility(GONE);
    }

    /**
     * Replaces any earlier controller; passing null clears it.
     */
    public void setAnimationEndListener(GuideController listener) {
        endListener = listener;
    }
}
