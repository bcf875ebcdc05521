/*
 * Shows a short result card that closes itself. showGuardResult rebuilds the column from the
 * result, shows the dialog and runs a scale-up pop. When the pop ends, a delayed task closes the
 * dialog after SHOW_MS. setAnimationListener has to be called before showGuardResult for the
 * listener to hear that run's start. The end callback reads the field only when it fires.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.chat.data.bean.WatchGuardUserResult;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;

/**
 * "You guard TA now": both avatars, title and text pop in, stay a moment and the dialog closes. The
 * animation listener hears the start and the end.
 */
public class ChatGuardSucceedDialog extends BaseDialog {
    /**
     * The time the card stays up after the 400 ms pop, so it closes about 2.9 s after
     * showGuardResult.
     */
    private static final long SHOW_MS = 2500;

    private final LinearLayout column;
    private AnimationFrameLayout.AnimationCallback animationListener;

    public ChatGuardSucceedDialog(Context context) {
        super(context);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        setContentView(column);
    }

    public void setAnimationListener(AnimationFrameLayout.AnimationCallback listener) {
        this.animationListener = listener;
    }

    public void showGuardResult(WatchGuardUserResult result) {
        // Cleared first, so a second call replaces the earlier card instead of stacking under it.
        column.removeAllViews();
        // With data, the card shows avatars, a title and text. Without data it shows only the
        // result's own content at 16 sp, and a null result leaves the column empty.
        WatchGuardUserResult.DataBean data = result == null ? null : result.getData();
        if (data != null) {
            LinearLayout avatars = new LinearLayout(getContext());
            addAvatar(avatars, data.getAvatar());
            addAvatar(avatars, data.getGuard_avatar());
            column.addView(avatars);
            // addText skips an empty title or content, so no blank line is left.
            addText(data.getTitle(), 20);
            addText(data.getContent(), 14);
        } else {
            addText(result == null ? null : result.getContent(), 16);
        }
        // The dialog is shown before the pop starts, so the animation runs on a visible view.
        show();
        if (animationListener != null) animationListener.onAnimationStart();
        AnimatorSet pop = new AnimatorSet();
        // Both axes grow together from 30% to full size around the view's centre pivot, so the
        // card pops out from its middle.
        pop.playTogether(ObjectAnimator.ofFloat(column, "scaleX", 0.3f, 1f), ObjectAnimator.ofFloat(column, "scaleY", 0.3f, 1f));
        pop.setDuration(400);
        pop.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                column.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The check skips dismissing a card that is already closed. The end
                        // callback still fires either way.
                        if (isShowing()) dismiss();
                        if (animationListener != null) animationListener.onAnimationEnd();
                    }
                }, SHOW_MS);
            }
        });
        pop.start();
    }

    private void addAvatar(LinearLayout row, String url) {
        // An empty url adds no image, so the row may hold one avatar or none.
        if (TextUtils.isEmpty(url)) return;
        ImageView iv = new ImageView(getContext());
        // 64 dp in pixels, e.g. 128 px at density 2.0.
        int size = (int) (64 * getContext().getResources().getDisplayMetrics().density);
        ImageLoader2.getInstance().loadImage(getContext(), url, iv, 0);
        row.addView(iv, new LinearLayout.LayoutParams(size, size));
    }

    private void addText(String text, float sp) {
        if (TextUtils.isEmpty(text)) return;
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(sp);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        column.addView(tv);
    }
}
