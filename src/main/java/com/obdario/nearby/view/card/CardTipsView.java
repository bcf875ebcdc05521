/*
 * Shows a tip card whose texts come from one of two sets in CardTipsData, picked by a type string,
 * and can loop a swinging fade of its image. setData stores the type and data and fills the views.
 * show posts a message that runs startRotateAnimation, and each finished run posts the next one
 * until hide or cancelAnimation sets the cancelled flag; detaching cancels the loop and drops the
 * handler.
 */
package com.obdario.nearby.view.card;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdario.R;
import com.obdario.nearby.model.bean.CardTipsData;

public class CardTipsView extends RelativeLayout {

    private ImageView imageView;
    private TextView titleView, subTitleView, tipsView, buttonView;

    /**
     * Compared with equals in refreshContent, so any type other than TYPE_LEFT, null included,
     * gets the right-hand texts and the image.
     */
    public static String TYPE_LEFT = "1", TYPE_RIGHT = "2";

    private String currentType = TYPE_RIGHT;

    private CardTipsData data = null;
    /**
     * Set by cancelAnimation and cleared by startRotateAnimation; the end listener restarts the
     * loop only while it is false.
     */
    private boolean cancelled = false;
    private AnimatorSet animatorSet = null;



    public CardTipsView(Context context) {
        this(context, null);
    }

    public CardTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.view_card_tips, this);
        imageView = (ImageView) findViewById(R.id.iv_img);
        titleView = (TextView) findViewById(R.id.tv_title);
        subTitleView = (TextView) findViewById(R.id.tv_sub_title);
        tipsView = (TextView) findViewById(com.rensavio.im.R.id.tv_tips);
        buttonView = (TextView) findViewById(R.id.tv_btn);
    }

    /**
     * A null data is stored but leaves the views showing the previous texts, since refreshContent
     * needs non-null data.
     */
    public void setData(String type, CardTipsData data) {
        this.currentType = type;
        this.data = data;
        if (data == null) {
            return;
        }
        refreshContent();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                startRotateAnimation();
            }
        }
    };


    private void startRotateAnimation() {
        // Listeners are removed before cancelling, because cancel reports the end to them and the
        // old listener would queue another restart.
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        cancelled = false;
        // Measuring with unspecified specs (0) gives a size before layout; the pivot is bottom
        // centre, e.g. a 120 px wide image gets pivotX 60.
        imageView.measure(0, 0);
        imageView.setPivotX(imageView.getMeasuredWidth() >> 1);
        imageView.setPivotY(imageView.getMeasuredHeight());
        imageView.setAlpha(1);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imageView, "rotation", -30, 30);
        objectAnimator.setDuration(1000);
        // Fades over the second half: it starts at 500 ms and lasts 500 ms, so it ends with the
        // 1000 ms rotation from -30 to 30 degrees.
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(imageView, "alpha", 1, 0);
        objectAnimator2.setStartDelay(500);
        objectAnimator2.setDuration(500);
        animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimator).with(objectAnimator2);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Loop the animation until it is cancelled
                if (!cancelled && animatorSet != null) {
                    postStartAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    public void postStartAnimation() {
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }

    public void cancelAnimation() {
        // Set before cancel, because cancel calls onAnimationEnd and the listener must already see
        // the flag or the loop restarts; animatorSet itself stays non-null.
        cancelled = true;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    public boolean isAnimating() {
        return animatorSet != null && animatorSet.isRunning();
    }

    /** Shows the tip: starts its swinging loop. */
    public void show() {
        postStartAnimation();
    }

    public void hide() {
        cancelAnimation();
    }

    /** The swinging loop is running (between two swings too) and was not cancelled. */
    public boolean isShowing() {
        return !cancelled && animatorSet != null;
    }

    /**
     * Only the left variant shows the button and only the right one shows the image; the right one
     * also clears the touch listener of rl_root.
     */
    private void refreshContent() {
        if (TYPE_LEFT.equals(currentType)) {
            imageView.setVisibility(View.GONE);
            buttonView.setVisibility(View.VISIBLE);
            buttonView.setText(data.getLeft_button());
            titleView.setText(data.getLeft_title());
            subTitleView.setText(data.getLeft_sub_title());
            tipsView.setText(data.getLeft_tips());
        } else {
            imageView.setVisibility(View.VISIBLE);
            buttonView.setVisibility(View.GONE);
            titleView.setText(data.getRight_title());
            subTitleView.setText(data.getRight_sub_title());
            tipsView.setText(data.getRight_tips());
            findViewById(R.id.rl_root).setOnTouchListener(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The handler is nulled after its queue is cleared, so postStartAnimation does nothing
        // from then on, even if the view is attached again.
        cancelAnimation();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
