package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.chat.view.AnimationFrameLayout;

/**
 * Plays a full-screen gift animation on a layout: tells the callback it starts (the room then
 * clears the layout), puts a column of pictures and a caption in the middle, zooms it in, holds it
 * and fades it out, then tells the callback it ended. The SVGA player the gift files were made for
 * is not part of this build; this is the stand-in used by the SVGA gift layouts.
 */
public final class GiftStagePlayer {
    static final long IN_MS = 400;
    static final long HOLD_MS = 2500;
    static final long OUT_MS = 400;

    private GiftStagePlayer() {
    }

    /** Plays on host; images may hold nulls; onEnd runs after the callback's onAnimationEnd. */
    public static AnimatorSet play(FrameLayout host, AnimationFrameLayout.AnimationCallback callback, CharSequence caption,
                            Runnable onEnd, String... images) {
        if (callback != null) {
            callback.onAnimationStart();
        }
        Context context = host.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout stage = new LinearLayout(context);
        stage.setOrientation(LinearLayout.VERTICAL);
        stage.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout pictures = new LinearLayout(context);
        pictures.setOrientation(LinearLayout.HORIZONTAL);
        pictures.setGravity(Gravity.CENTER);
        int size = (int) (96 * density);
        for (String url : images) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            pictures.addView(image, new LinearLayout.LayoutParams(size, size));
            ImageLoader.getInstance().displayImage(url, image);
        }
        stage.addView(pictures);
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(16);
        text.setGravity(Gravity.CENTER);
        text.setText(caption == null ? "" : caption);
        stage.addView(text);
        host.addView(stage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        host.setVisibility(FrameLayout.VISIBLE);

        AnimatorSet zoomIn = new AnimatorSet();
        zoomIn.playTogether(ObjectAnimator.ofFloat(stage, "scaleX", 0.3f, 1f),
                ObjectAnimator.ofFloat(stage, "scaleY", 0.3f, 1f),
                ObjectAnimator.ofFloat(stage, "alpha", 0f, 1f));
        zoomIn.setDuration(IN_MS);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(stage, "alpha", 1f, 0f);
        fadeOut.setStartDelay(HOLD_MS);
        fadeOut.setDuration(OUT_MS);
        AnimatorSet all = new AnimatorSet();
        all.playSequentially(zoomIn, fadeOut);
        all.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                host.removeView(stage);
                if (onEnd != null) {
                    onEnd.run();
                }
                if (callback != null) {
                    callback.onAnimationEnd();
                }
            }
        });
        all.start();
        return all;
    }
}
