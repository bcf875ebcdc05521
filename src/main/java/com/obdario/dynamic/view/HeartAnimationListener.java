/*
 * Runs the second stage of the heart from DynamicScrollActivity.showHeartAnimation. When the first
 * stage ends, the heart is held for 300 ms and then grows, rises and fades over 400 ms.
 */
package com.obdario.dynamic.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

class HeartAnimationListener implements Animation.AnimationListener {
    final DynamicScrollActivity activity;
    final ImageView view;
    final int rotation;
    final ViewGroup container;
    HeartAnimationListener(DynamicScrollActivity activity, ImageView view, int rotation, ViewGroup container){
        this.activity=activity;
        this.view=view;
        this.rotation=rotation;
        this.container=container;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }
    @Override
    public void onAnimationRepeat(Animation animation) {
    }
    @Override
    public void onAnimationEnd(Animation animation) {
        // 第一阶段完成，启动第二阶段：放大 + 淡出
        AnimationSet zoomAlphaSet = new AnimationSet(true);
        // The offset holds the heart at its shrunken size for 300 ms before this stage moves.
        zoomAlphaSet.setStartOffset(300);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(400);

        ScaleAnimation zoomAnimation = new ScaleAnimation(1.7f, 2.3f, 1.7f, 2.3f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        zoomAnimation.setDuration(400);


        // Moves the heart up by twice its own height while it fades.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -2);
        translateAnimation.setDuration(400);
        // The tilt is applied again because the new set replaces the first stage and its fill.
        RotateAnimation rotateAnimation = new RotateAnimation(rotation, rotation,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        rotateAnimation.setDuration(10);
        rotateAnimation.setFillAfter(true);
        zoomAlphaSet.addAnimation(rotateAnimation);
        // 淡出动画
        zoomAlphaSet.addAnimation(alphaAnimation);
        zoomAlphaSet.addAnimation(zoomAnimation);
        zoomAlphaSet.addAnimation(translateAnimation);

        // FadeOutListener removes the heart after this stage.
        zoomAlphaSet.setAnimationListener(new FadeOutListener(HeartAnimationListener.this));

        view.startAnimation(zoomAlphaSet);
    }
}
