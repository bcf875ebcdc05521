/*
 * Shows the castle gift inside the inherited gift layer: setModel loads a per-gift castle.png and
 * the sender line, then startAnimation plays a rise, hold and fade on a hidden inner frame. The
 * constructor builds that frame with the picture centred and the text at the top, keeps it GONE
 * and hands it to initView. setModel must run before startAnimation, because the animation only
 * moves whatever bitmap and text were set last. When the set ends, the listener hides the frame
 * again and restores alpha and translation, so the next play starts from the same state.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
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
 * The castle gift: the castle picture (downloaded to PathConfig.GIFT_ROOT/anim_gift_ID/castle.png) rises
 * from the bottom, stays while the sender's line shows, and fades out.
 */
public class CastleGiftFrameLayout extends BaseGiftFramelayout {

    /**
     * Timeline in milliseconds: the castle rises for 1500, the fade waits 3000 after the rise ends
     * and then runs 1000, so one play lasts 5500 in all.
     */
    private static final long RISE_DURATION = 1500;
    private static final long STAY_DURATION = 3000;
    private static final long FADE_DURATION = 1000;

    private final FrameLayout rootView;
    private final ImageView castleView;
    private final TextView senderText;

    public CastleGiftFrameLayout(Context context) {
        this(context, null);
    }

    public CastleGiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Picture and text share this inner frame, so one visibility or alpha change on it shows,
        // fades or hides both together.
        rootView = new FrameLayout(context);
        castleView = new ImageView(context);
        castleView.setAdjustViewBounds(true);
        rootView.addView(castleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        senderText = new TextView(context);
        senderText.setGravity(Gravity.CENTER);
        rootView.addView(senderText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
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
        // The path is built from the gift id, e.g. id 12 gives GIFT_ROOT +
        // "anim_gift_12/castle.png"; a missing file clears the image, so a previous gift's castle
        // is never shown.
        File castleFile = new File(PathConfig.GIFT_ROOT + "anim_gift_" + model.getId() + "/castle.png");
        if (castleFile.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(castleFile.getAbsolutePath());
            castleView.setImageBitmap(bitmap);
        } else {
            castleView.setImageDrawable(null);
        }
        // Null sender or name become empty strings, so with sender null and name "Castle" the text
        // is " Castle" with a leading space, never "null".
        String sender = model.getGiftSender() == null ? "" : model.getGiftSender();
        String name = model.getName() == null ? "" : model.getName();
        senderText.setText(sender + " " + name);
    }

    @Override
    public AnimatorSet startAnimation() {
        rootView.setVisibility(VISIBLE);
        rootView.setAlpha(1f);
        // The start offset is the full screen height in pixels, e.g. 1920, so the castle begins
        // below the visible area and slides up to its centred place.
        float startY = getResources().getDisplayMetrics().heightPixels;
        ObjectAnimator rise = ObjectAnimator.ofFloat(castleView, "translationY", startY, 0f);
        rise.setDuration(RISE_DURATION);
        ObjectAnimator textIn = ObjectAnimator.ofFloat(senderText, "alpha", 0f, 1f);
        textIn.setDuration(RISE_DURATION);
        ObjectAnimator fade = ObjectAnimator.ofFloat(rootView, "alpha", 1f, 0f);
        fade.setDuration(FADE_DURATION);
        fade.setStartDelay(STAY_DURATION);
        AnimatorSet animatorSet = new AnimatorSet();
        // The sender text fades in while the castle rises; the layer's fade is chained after the
        // rise, and its start delay counts from the rise's end.
        animatorSet.play(rise).with(textIn);
        animatorSet.play(fade).after(rise);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the frame and restores alpha and translation, so a frame left faded out or
                // shifted is never reused as is.
                isPlaying = false;
                rootView.setVisibility(GONE);
                rootView.setAlpha(1f);
                castleView.setTranslationY(0f);
            }
        });
        animatorSet.start();
        return animatorSet;
    }
}
