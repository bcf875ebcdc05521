/*
 * Plays the ship gift over the live room. The constructor builds a hidden layer that holds the
 * picture and a sender line. setModel loads that gift's picture from disk and sets the text, and
 * startAnimation shows the layer and runs the crossing. The end listener hides the layer and
 * resets the picture, so each run starts from rest. current holds the set that is running. If
 * setModel is not called before startAnimation, the previous gift's picture and text stay.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.common.util.PathConfig;
import com.obdario.live.entity.LiveGift;

import java.io.File;

/**
 * The ship gift: the ship sails in from the left, stays in the middle, then sails out to the right. The picture is the gift's downloaded animation file PathConfig.GIFT_ROOT/anim_gift_ID/ship.png.
 */
public class ShipGiftFrameLayout extends BaseGiftFramelayout {
    /**
     * The time for each of the two moves, so the ship sails in for 1500 ms and out for 1500 ms.
     */
    private static final long MOVE_DURATION = 1500;
    /**
     * The pause in the middle between the moves, which makes a full run 1500 + 2000 + 1500 = 5000
     * ms.
     */
    private static final long STAY_DURATION = 2000;

    private final FrameLayout rootView;
    private final ImageView pictureView;
    private final TextView senderText;
    private AnimatorSet current;

    public ShipGiftFrameLayout(Context context) {
        this(context, null);
    }

    public ShipGiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = new FrameLayout(context);
        pictureView = new ImageView(context);
        pictureView.setAdjustViewBounds(true);
        rootView.addView(pictureView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        senderText = new TextView(context);
        senderText.setGravity(Gravity.CENTER);
        rootView.addView(senderText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        // Hidden until startAnimation, and hidden again by the end listener.
        rootView.setVisibility(GONE);
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initView(rootView);
    }

    @Override
    public void setModel(LiveGift model) {
        if (model == null) {
            return;
        }
        super.setModel(model);
        // GIFT_ROOT is joined with no separator: id 7 gives GIFT_ROOT + anim_gift_7/ship.png.
        File file = new File(PathConfig.GIFT_ROOT + "anim_gift_" + model.getId() + "/ship.png");
        // When the file is missing, the picture is cleared so the previous gift's image does not
        // show; the decode runs on the calling thread.
        if (file.exists()) {
            pictureView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        } else {
            pictureView.setImageDrawable(null);
        }
        // A null sender or name becomes empty, so a null name leaves the sender followed by one
        // space.
        String sender = model.getGiftSender() == null ? "" : model.getGiftSender();
        String name = model.getName() == null ? "" : model.getName();
        senderText.setText(sender + " " + name);
    }

    @Override
    public AnimatorSet startAnimation() {
        rootView.setVisibility(VISIBLE);
        // Alpha goes back to 1 in case the layer was faded after an earlier run.
        rootView.setAlpha(1f);
        isPlaying = true;
        AnimatorSet animatorSet = new AnimatorSet();
        // Uses the screen width, so on a 1080 px screen the ship starts 1080 px left of centre and
        // ends 1080 px right of it.
        float w = getResources().getDisplayMetrics().widthPixels;
        ObjectAnimator in = ObjectAnimator.ofFloat(pictureView, "translationX", -1f * w, 0f);
        in.setDuration(MOVE_DURATION);
        ObjectAnimator out = ObjectAnimator.ofFloat(pictureView, "translationX", 0f, 1f * w);
        out.setDuration(MOVE_DURATION);
        // The delay counts from the end of the first move, so the ship holds in the middle for
        // 2000 ms.
        out.setStartDelay(STAY_DURATION);
        animatorSet.play(in);
        // The exit runs only after the entry has finished.
        animatorSet.play(out).after(in);
        // cancel also leads to onAnimationEnd, so a cancelled run is hidden and reset too.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isPlaying = false;
                current = null;
                rootView.setVisibility(GONE);
                rootView.setAlpha(1f);
                // Clears every transform the gift layouts use, so the next run's starting values
                // hold.
                pictureView.setTranslationX(0f);
                pictureView.setTranslationY(0f);
                pictureView.setRotation(0f);
                pictureView.setScaleX(1f);
                pictureView.setScaleY(1f);
            }
        });
        // Stored before start, so code that cancels during the run can find it.
        current = animatorSet;
        animatorSet.start();
        return animatorSet;
    }
}
