/*
 * Plays a guard gift animation: a main image slides up, floats and fades, petal and bubble images
 * drift, a star sprite plays and light beams are drawn on a LightBeamView. The constructor
 * inflates the layout and measures the bundled guard drawable to set guardHeight and the bottom
 * margins. setModel then swaps in per-gift images from that gift's folder on disk. startAnimation
 * shows the root, runs one AnimatorSet and starts beams and stars 500 ms later. When the set ends,
 * its listener hides everything, restores the guard's alpha, clears the beams and resets
 * isPlaying, so the same layout can play the next gift.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdario.R;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.PathConfig;
import com.obdario.common.view.zhenview.ZhenView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.gift.GiftIdRegistry;
import com.obdario.live.entity.LiveGift;

import java.io.File;

public class GuardGiftFrameLayout extends BaseGiftFramelayout {
    private Context                 context;
    private LayoutInflater          inflater;
    private RelativeLayout          rootView;
    private ImageView               guardView;//主守护图
    private ImageView               petalView;//花
    private ZhenView                xingView;//星
    private ImageView               petal1View;//动态花1
    private ImageView               petal2View;//动态花2
    private ImageView               paopaoView;//泡泡
    private ImageView               paopao1View;//泡泡1
    private ImageView               paopao2View;//泡泡2
    /**
     * Twice the pixel height of the guard_for_ever drawable, set once in initViews; it sets the
     * start of the guard's slide-in and the star view's bottom margin.
     */
    private int                     guardHeight;

    private LightBeamView           lightBeamView;

    /**
     * Length of every petal and bubble animator. It equals the guard chain of 1000 + 8000 + 2000
     * ms, so both tracks finish together at 11 s.
     */
    private static final int ANIM_DURATION = 11000;

    /**
     * Delegates to the two-argument constructor, which inflates and measures the views.
     */
    public GuardGiftFrameLayout(Context context) {
        this(context, null);
        this.context = context;
    }

    @Override
    public void setModel(LiveGift model) {
        // A null model is ignored and keeps the previous gift's images and base-class state.
        if(model == null){
            return;
        }
        super.setModel(model);

        // Priority gifts only turn on star repeating and load nothing from disk, so their views
        // keep the images they already show.
        if(GiftIdRegistry.isPriorityGift(model.getId())) {
            xingView.setRepeat(true);
        } else {
            // All eight assets come from GIFT_ROOT + "anim_gift_<id>/", for example
            // "anim_gift_57/paopao.png" for gift id 57.
            File guardFile              = new File(PathConfig.GIFT_ROOT + "anim_gift_" + model.getId() + "/guard_for_ever.png");
            File paopaoFile             = new File(PathConfig.GIFT_ROOT + "anim_gift_" + model.getId() + "/paopao.png");
            File paopao1File            = new File(PathConfig.GIFT_ROOT + "anim_gift_" + model.getId() + "/paopao1.png");
            File paopao2File            = new File(PathConfig.GIFT_ROOT + "anim_gift_" + model.getId() + "/paopao2.png");
            File petalFile              = new File(PathConfig.GIFT_ROOT + "anim_gift_" + model.getId() + "/petal.png");
            File petal1File             = new File(PathConfig.GIFT_ROOT + "anim_gift_" + model.getId() + "/petal1.png");
            File petal2File             = new File(PathConfig.GIFT_ROOT + "anim_gift_" + model.getId() + "/petal2.png");
            File xingFile               = new File(PathConfig.GIFT_ROOT + "anim_gift_" + model.getId() + "/guard_xing.png");

            // Images are applied only when all eight files exist. If any one is missing, none are
            // swapped and every view keeps its current image.
            if(guardFile.exists() && paopaoFile.exists() && paopao1File.exists() && paopao2File.exists() && petalFile.exists() && petal1File.exists() && petal2File.exists() && xingFile.exists()) {

                Bitmap guardBitmap = BitmapFactory.decodeFile(guardFile.getAbsolutePath());
                Bitmap paopaoBitmap = BitmapFactory.decodeFile(paopaoFile.getAbsolutePath());
                Bitmap paopao1Bitmap = BitmapFactory.decodeFile(paopao1File.getAbsolutePath());
                Bitmap paopao2Bitmap = BitmapFactory.decodeFile(paopao2File.getAbsolutePath());
                Bitmap petalBitmap = BitmapFactory.decodeFile(petalFile.getAbsolutePath());
                Bitmap petal1Bitmap = BitmapFactory.decodeFile(petal1File.getAbsolutePath());
                Bitmap petal2Bitmap = BitmapFactory.decodeFile(petal2File.getAbsolutePath());

                guardView.setImageBitmap(guardBitmap);
                paopaoView.setImageBitmap(paopaoBitmap);
                paopao1View.setImageBitmap(paopao1Bitmap);
                paopao2View.setImageBitmap(paopao2Bitmap);
                petalView.setImageBitmap(petalBitmap);
                petal1View.setImageBitmap(petal1Bitmap);
                petal2View.setImageBitmap(petal2Bitmap);

                // The star image is not decoded here; its file is handed to xingView, which loads
                // its own frames, and repeating is turned on.
                xingView.loadFrames(xingFile, 6, 1, 6);
                xingView.setRepeat(true);
            }
        }
    }

    private void initViews() {
        // Inflated without attaching so the root and child views can be found and set up before
        // addView at the end adds the layout.
        View guardView = inflater.inflate(R.layout.guard_gift_animation, this, false);
        initView(guardView);

        rootView = guardView.findViewById(R.id.rel_guard_gift_root);
        // Kept hidden until startAnimation so nothing shows between gifts.
        rootView.setVisibility(GONE);

        this.guardView = guardView.findViewById(R.id.iv_guard);
        petalView = guardView.findViewById(R.id.iv_petal);
        xingView = guardView.findViewById(R.id.iv_xing);
        petal1View = guardView.findViewById(R.id.iv_petal1);
        petal2View = guardView.findViewById(R.id.iv_petal2);
        paopaoView = guardView.findViewById(R.id.iv_paopao);
        paopao1View = guardView.findViewById(R.id.iv_paopao1);
        paopao2View = guardView.findViewById(R.id.iv_paopao2);

        // With inJustDecodeBounds set, decodeResource allocates no pixels and only fills
        // outWidth/outHeight, which is all the margin math needs.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), R.drawable.guard_for_ever, options);
        // Example: an outHeight of 300 px gives guardHeight 600 and a guard bottom margin of 150.
        guardHeight = options.outHeight * 2;
        RelativeLayout.LayoutParams guardParams = (RelativeLayout.LayoutParams) this.guardView.getLayoutParams();
        guardParams.bottomMargin = options.outHeight/2;
        this.guardView.setLayoutParams(guardParams);

        RelativeLayout.LayoutParams xingParams = (RelativeLayout.LayoutParams) xingView.getLayoutParams();
        // The star view sits guardHeight minus 200 dp above the bottom on screens up to 720 px
        // wide, otherwise guardHeight minus 100 dp.
        if (ApplicationBase.screenWidth <= 720) {
            xingParams.bottomMargin = guardHeight - DensityUtils.dp2px(context, 200.0F);
        } else {
            xingParams.bottomMargin = guardHeight - DensityUtils.dp2px(context, 100.0F);
        }
        xingView.setLayoutParams(xingParams);

        lightBeamView = guardView.findViewById(R.id.lightBeamView);
        addView(guardView);
    }

    private void addLightBeams() {
        lightBeamView.setVisibility(VISIBLE);
        // factor is half the screen width over the screen height, and angle is its arctangent in
        // degrees. Example: 1080×1920 gives 540/1920 = 0.28125 and about 15.7°.
        float factor = ApplicationBase.screenWidth * 1.0f / 2 / ApplicationBase.screenHeight;
        float angle = (float) Math.toDegrees(Math.atan(factor));

        // Gift "312" uses the bundled light_beam drawable. Every other gift uses light_beam.png
        // from its own folder and gets no beams if that file is absent.
        if (gift != null && gift.getId().equals("312")) {
            float offset = 5;
            // Four beams are added. The first two are given 0 and the screen width with the
            // computed angle and opposite offsets. The last two both get half the screen width,
            // angle 0 and ±5 offsets.
            LightBeam lightBeam1 = new LightBeam(context, 0, offset, factor, angle, R.drawable.light_beam);
            lightBeamView.addBeam(lightBeam1);

            LightBeam lightBeam2 = new LightBeam(context, ApplicationBase.screenWidth, -offset, factor, angle, R.drawable.light_beam);
            lightBeamView.addBeam(lightBeam2);

            LightBeam lightBeam3 = new LightBeam(context, ApplicationBase.screenWidth / 2, offset, factor, 0.0F, R.drawable.light_beam);
            lightBeamView.addBeam(lightBeam3);

            LightBeam lightBeam4 = new LightBeam(context, ApplicationBase.screenWidth / 2, -offset, factor, 0.0F, R.drawable.light_beam);
            lightBeamView.addBeam(lightBeam4);
        } else{
            File lightBeamFile              = new File(PathConfig.GIFT_ROOT + "anim_gift_" + gift.getId() + "/light_beam.png");
            if(lightBeamFile.exists()) {
                float offset = 5;
                LightBeam lightBeam1 = new LightBeam(context, 0, offset, factor, angle, lightBeamFile);
                lightBeamView.addBeam(lightBeam1);

                LightBeam lightBeam2 = new LightBeam(context, ApplicationBase.screenWidth, -offset, factor, angle, lightBeamFile);
                lightBeamView.addBeam(lightBeam2);

                LightBeam lightBeam3 = new LightBeam(context, ApplicationBase.screenWidth / 2, offset, factor, 0.0F, lightBeamFile);
                lightBeamView.addBeam(lightBeam3);

                LightBeam lightBeam4 = new LightBeam(context, ApplicationBase.screenWidth / 2, -offset, factor, 0.0F, lightBeamFile);
                lightBeamView.addBeam(lightBeam4);
            }
        }
    }

    private void startXingAnim() {
        xingView.setVisibility(VISIBLE);
        xingView.startAnim();
    }

    public AnimatorSet startAnimation() {
        // The root must be visible before the animators start, because they only move child views.
        rootView.setVisibility(VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();

        // Slides the guard from guardHeight + 60 dp below its place up to 30 dp in 1 s. Example:
        // guardHeight 600 at 3× density goes from 780 px to 90 px.
        ValueAnimator guardAnim = ValueAnimator.ofFloat(guardHeight + DensityUtils.dp2px(context, 60.0F), DensityUtils.dp2px(context, 30.0F));
        guardAnim.setTarget(guardView);
        guardAnim.setDuration(1000);
        guardAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                guardView.setTranslationY((Float) animation.getAnimatedValue());
            }
        });

        // The petal drops 100 px into place over the full 11 s.
        ValueAnimator petalAnim = ValueAnimator.ofFloat(-100, 0);
        petalAnim.setTarget(petalView);
        petalAnim.setDuration(ANIM_DURATION);
        petalAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                petalView.setTranslationY((Float) animation.getAnimatedValue());
            }
        });

        // Integer division: on a 1920 px screen the two dynamic petals move 960 px, one down and
        // the other up.
        ValueAnimator petal1Anim = ValueAnimator.ofFloat(0, ApplicationBase.screenHeight / 2);
        petal1Anim.setTarget(petal1View);
        petal1Anim.setDuration(ANIM_DURATION);
        petal1Anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                petal1View.setTranslationY((Float) animation.getAnimatedValue());
            }
        });

        ValueAnimator petal2Anim = ValueAnimator.ofFloat(0, -ApplicationBase.screenHeight / 2);
        petal2Anim.setTarget(petal2View);
        petal2Anim.setDuration(ANIM_DURATION);
        petal2Anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                petal2View.setTranslationY((Float) animation.getAnimatedValue());
            }
        });

        // Bubbles rise from half the screen height below their place to 0; the two smaller bubbles
        // rise 200 px.
        ValueAnimator paopaoAnim = ValueAnimator.ofFloat(ApplicationBase.screenHeight / 2, 0);
        paopaoAnim.setTarget(paopaoView);
        paopaoAnim.setDuration(ANIM_DURATION);
        paopaoAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                paopaoView.setTranslationY((Float) animation.getAnimatedValue());
            }
        });

        ValueAnimator paopao1Anim = ValueAnimator.ofFloat(0, -200);
        paopao1Anim.setTarget(paopao1View);
        paopao1Anim.setDuration(ANIM_DURATION);
        paopao1Anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                paopao1View.setTranslationY((Float) animation.getAnimatedValue());
            }
        });

        ValueAnimator paopao2Anim = ValueAnimator.ofFloat(0, -200);
        paopao2Anim.setTarget(paopao2View);
        paopao2Anim.setDuration(ANIM_DURATION);
        paopao2Anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                paopao2View.setTranslationY((Float) animation.getAnimatedValue());
            }
        });

        // Starts at 30 dp, where guardAnim stops, so the guard keeps moving without a jump and
        // settles at 0 over 8 s.
        ValueAnimator guardFloatAnim = ValueAnimator.ofFloat(DensityUtils.dp2px(context, 30.0F), 0);
        guardFloatAnim.setTarget(guardView);
        guardFloatAnim.setDuration(8000);
        guardFloatAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                guardView.setTranslationY((Float) animation.getAnimatedValue());
            }
        });

        // The final 2 s fade leaves alpha at 0; the end listener sets it back to 1, otherwise the
        // next play would show an invisible guard.
        ValueAnimator guardFadeAnim = ValueAnimator.ofFloat(1, 0);
        guardFadeAnim.setTarget(guardView);
        guardFadeAnim.setDuration(2000);
        guardFadeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                guardView.setAlpha((Float) animation.getAnimatedValue());
            }
        });

        // Beams and stars begin 500 ms after the slide-in starts, through each view's own message
        // queue.
        lightBeamView.postDelayed(new Runnable() {
            @Override
            public void run() {
                addLightBeams();
            }
        }, 500);

        xingView.postDelayed(new Runnable() {
            @Override
            public void run() {
                startXingAnim();
            }
        }, 500);

        // The slide-in starts at the same moment as all petal and bubble animators; float follows
        // slide-in, and fade follows float.
        animatorSet.play(guardAnim).with(petalAnim).with(petal1Anim).with(petal2Anim).with(paopaoAnim).with(paopao1Anim).with(paopao2Anim);
        animatorSet.play(guardFloatAnim).after(guardAnim);
        animatorSet.play(guardFadeAnim).after(guardFloatAnim);
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the base-class playing flag so the next gift may start, then stops the
                // star, hides the root and stops and empties the beam view.
                isPlaying = false;
                xingView.stopAnim();
                xingView.setVisibility(GONE);
                rootView.setVisibility(GONE);
                guardView.setAlpha((float)1);
                lightBeamView.stopThread();
                lightBeamView.clearBeams();
                lightBeamView.setVisibility(GONE);
            }
        });

        animatorSet.start();
        // The set is returned so the caller can listen to or cancel it; cancelling also ends the
        // set and runs this cleanup.
        return animatorSet;
    }

    public GuardGiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // context and inflater must be assigned before initViews, which uses both.
        this.context = context;
        inflater = LayoutInflater.from(context);
        initViews();
    }

}
