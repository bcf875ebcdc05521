package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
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
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.ActionCallback;

/**
 * One danmaku lane item: a room message (sender avatar, name and text) that runs from the right
 * edge of the screen to past the left one. Once its tail has left the right edge the lane is
 * "full" (a next item fits behind it): it then says so with {@link BroadcastActions#ACTION_DANMAKU}
 * carrying its tag as "DANMAKU_TAG", so that the host starts the next queued message.
 */
public class DanmakuFrameLayout extends FrameLayout {

    /** Callback code used when the user taps the sender of a danmaku. */
    public static final int ACTION_SENDER_CLICK = 111;

    /** Pixels per second the item moves. */
    private static final float SPEED = 300f;

    private ChatMessage model;
    private ActionCallback callback;
    private View mRecordView;
    private boolean canAddDanmakuItem = true;
    private boolean full;

    private final LinearLayout itemView;
    private final ImageView avatarView;
    private final TextView nameView;
    private final TextView textView;

    public DanmakuFrameLayout(Context context) {
        this(context, null);
    }

    public DanmakuFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemView = new LinearLayout(context);
        itemView.setOrientation(LinearLayout.HORIZONTAL);
        itemView.setGravity(Gravity.CENTER_VERTICAL);
        itemView.setBackgroundColor(Color.parseColor("#55000000"));
        avatarView = new ImageView(context);
        itemView.addView(avatarView, new LinearLayout.LayoutParams(64, 64));
        nameView = new TextView(context);
        nameView.setTextColor(Color.parseColor("#FFD700"));
        nameView.setPadding(8, 0, 8, 0);
        itemView.addView(nameView);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setSingleLine(true);
        itemView.addView(textView);
        addView(itemView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null && model != null && !TextUtils.isEmpty(model.getFromUserid())) {
                    callback.onAction(ACTION_SENDER_CLICK, model.getFromUserid(), null, null);
                }
            }
        });
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    /** The voice record panel of the room: while it shows, danmaku run hidden so as not to cover it. */
    public void setmRecordView(View recordView) {
        this.mRecordView = recordView;
    }

    public void setModel(ChatMessage message) {
        this.model = message;
        if (message == null) {
            return;
        }
        nameView.setText(message.getShowName() == null ? "" : message.getShowName() + "：");
        textView.setText(message.getBody() == null ? "" : message.getBody());
        if (message.getUserExt() != null && !TextUtils.isEmpty(message.getUserExt().avatar)) {
            ImageLoader.getInstance().displayImage(message.getUserExt().avatar, avatarView);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(avatarView);
            avatarView.setImageDrawable(null);
        }
    }

    public ChatMessage getModel() {
        return model;
    }

    /** Whether the host may still hand this lane's successor a message. */
    public boolean isCanAddDanmakuItem() {
        return canAddDanmakuItem;
    }

    public boolean canAddDanmakuItem() {
        return canAddDanmakuItem;
    }

    public void setCanAddDanmakuItem(boolean canAddDanmakuItem) {
        this.canAddDanmakuItem = canAddDanmakuItem;
    }

    /** True once the item's tail has left the right edge, so the next fits behind it. */
    public boolean isFull() {
        return full;
    }

    /**
     * Runs the item across the screen and returns the running set; it ends when the item has left
     * on the left side.
     */
    public AnimatorSet startAnimation() {
        boolean hidden = mRecordView != null && mRecordView.getVisibility() == View.VISIBLE;
        setVisibility(hidden ? INVISIBLE : VISIBLE);
        full = false;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        itemView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        final int itemWidth = Math.max(1, itemView.getMeasuredWidth());
        final float from = screenWidth;
        final float to = -itemWidth;
        ObjectAnimator move = ObjectAnimator.ofFloat(itemView, "translationX", from, to);
        move.setDuration((long) ((from - to) / SPEED * 1000));
        move.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float x = (Float) animation.getAnimatedValue();
                if (!full && x + itemWidth < from) {
                    full = true;
                    announceFull();
                }
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.play(move);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!full) {
                    full = true;
                    announceFull();
                }
                canAddDanmakuItem = false;
            }
        });
        set.start();
        return set;
    }

    public AnimatorSet startDanmakuAnim() {
        return startAnimation();
    }

    public AnimatorSet buildAnimator() {
        return startAnimation();
    }

    public AnimatorSet playAnimation() {
        return startAnimation();
    }

    private void announceFull() {
        Intent intent = new Intent(BroadcastActions.ACTION_DANMAKU);
        Object tag = getTag();
        intent.putExtra("DANMAKU_TAG", tag instanceof Integer ? (Integer) tag : 0);
        getContext().sendBroadcast(intent);
    }
}
