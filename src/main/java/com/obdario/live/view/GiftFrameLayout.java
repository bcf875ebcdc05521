package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.live.entity.LiveGift;

import java.util.ArrayList;
import java.util.List;

/**
 * One slot of the gift banner of a room: the sender's avatar and name, "送 receiver gift", the gift
 * image and the combo count "x N". It slides in, counts up through the combo (further gifts of the
 * same key wait in {@link #getGiftSendModelList()} and raise the count as they are played), stays
 * a moment and fades out.
 */
public class GiftFrameLayout extends FrameLayout {

    /** Callback code used when the user taps the sender of the shown gift. */
    public static final int ACTION_SENDER_CLICK = 111;

    private static final long SLIDE_IN_MS = 300;
    private static final long COUNT_STEP_MS = 200;
    private static final long STAY_MS = 2000;
    private static final long FADE_OUT_MS = 300;

    /**
     * How many the sender picked per send, for the gift shown now: a new gift joins this slot's
     * combo only with the same number.
     */
    public int currentGiftNum;
    /** The same per-send number, under the name other screens read. */
    public int giftNum;
    /** The combo count shown now ("x N"). */
    private int comboCount;

    private LiveGift mGift;
    private boolean showing;
    private ActionCallback callback;
    private final List<LiveGift> giftSendModelList = new ArrayList<>();

    private final LinearLayout contentView;
    private final ImageView avatarView;
    private final TextView senderView;
    private final TextView descView;
    private final ImageView giftImageView;
    private final TextView countView;

    public GiftFrameLayout(Context context) {
        this(context, null);
    }

    public GiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.HORIZONTAL);
        contentView.setGravity(Gravity.CENTER_VERTICAL);
        contentView.setBackgroundColor(Color.parseColor("#66000000"));
        avatarView = new ImageView(context);
        contentView.addView(avatarView, new LinearLayout.LayoutParams(80, 80));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        senderView = new TextView(context);
        senderView.setTextColor(Color.WHITE);
        descView = new TextView(context);
        descView.setTextColor(Color.YELLOW);
        texts.addView(senderView);
        texts.addView(descView);
        contentView.addView(texts);
        giftImageView = new ImageView(context);
        contentView.addView(giftImageView, new LinearLayout.LayoutParams(96, 96));
        countView = new TextView(context);
        countView.setTextColor(Color.parseColor("#FFD700"));
        countView.setTextSize(22);
        contentView.addView(countView);
        addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null && mGift != null && !TextUtils.isEmpty(mGift.getGiftSenderId())) {
                    callback.onAction(ACTION_SENDER_CLICK, mGift.getGiftSenderId(), null, null);
                }
            }
        });
        setVisibility(INVISIBLE);
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    /** Binds the gift to show. */
    public void setModel(LiveGift gift) {
        this.mGift = gift;
        if (gift == null) {
            return;
        }
        giftNum = parse(gift.getGiftNum(), 1);
        currentGiftNum = giftNum;
        senderView.setText(gift.getGiftSender());
        String receiver = TextUtils.isEmpty(gift.getGiftReceiver()) ? "" : gift.getGiftReceiver();
        descView.setText("送 " + receiver + " " + (gift.getName() == null ? "" : gift.getName()));
        if (!TextUtils.isEmpty(gift.getGiftSenderAvatar())) {
            ImageLoader.getInstance().displayImage(gift.getGiftSenderAvatar(), avatarView);
        }
        if (!TextUtils.isEmpty(gift.getImage())) {
            ImageLoader.getInstance().displayImage(gift.getImage(), giftImageView);
        }
    }

    public LiveGift getGift() {
        return mGift;
    }

    public void setmGift(LiveGift gift) {
        this.mGift = gift;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    /** Gifts of the same key waiting to raise the shown count. */
    public List<LiveGift> getGiftSendModelList() {
        return giftSendModelList;
    }

    /**
     * Plays the banner for the bound gift: slide in showing "x giftCount", count on through the
     * waiting gifts, stay, fade out. The returned set ends when the
     * banner is gone; the slot is free again then.
     *
     * @param giftCount the combo count the gift reached
     * @param giftNum   how many the sender picked per send
     */
    public AnimatorSet startAnimation(int giftCount, int giftNum) {
        if (mGift == null) {
            return null;
        }
        this.giftNum = giftNum;
        this.currentGiftNum = giftNum;
        showing = true;
        setVisibility(VISIBLE);
        contentView.setAlpha(1f);
        comboCount = Math.max(1, giftCount);
        countView.setText("x" + comboCount);

        float width = getResources().getDisplayMetrics().widthPixels;
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(contentView, "translationX", -width, 0f);
        slideIn.setDuration(SLIDE_IN_MS);

        // Each beat pops the count; a gift waiting in the list raises it. With nothing waiting for
        // STAY_MS the banner moves on to fade out.
        final ObjectAnimator counter = ObjectAnimator.ofFloat(countView, "scaleX", 1.6f, 1f);
        counter.setDuration(COUNT_STEP_MS);
        counter.setRepeatCount(ObjectAnimator.INFINITE);
        counter.addListener(new AnimatorListenerAdapter() {
            private long idle;

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (!giftSendModelList.isEmpty()) {
                    LiveGift next = giftSendModelList.remove(0);
                    mGift = next;
                    comboCount = Math.max(comboCount + 1, parse(next.getGiftCount(), comboCount + 1));
                    countView.setText("x" + comboCount);
                    idle = 0;
                } else {
                    idle += COUNT_STEP_MS;
                    if (idle >= STAY_MS) {
                        animation.end();
                    }
                }
            }
        });

        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(contentView, "alpha", 1f, 0f);
        fadeOut.setDuration(FADE_OUT_MS);

        AnimatorSet set = new AnimatorSet();
        set.playSequentially(slideIn, counter, fadeOut);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showing = false;
                setVisibility(INVISIBLE);
                contentView.setTranslationX(0f);
            }
        });
        set.start();
        return set;
    }

    private static int parse(String s, int def) {
        if (TextUtils.isEmpty(s)) {
            return def;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
