package com.obdario.chat.view;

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

import androidx.fragment.app.FragmentManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.view.DanmakuFrameLayout;
import com.obdario.user.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The layer over a chat, video call or chat room where sent gifts play big, one after the other:
 * the gift's picture grows in the middle with "sender 送 receiver gift xN" under it, stays a
 * moment and fades. giftQueue holds the gifts waiting; specialGifts those with a full-screen
 * animation (played the same way, before the others). Danmaku of a call run along its top. While
 * the screen is paused nothing new starts; it goes on when it resumes.
 */
public class VideoChatGiftAnimView extends FrameLayout {

    /** Callback code used when the user taps the gift's sender. */
    public static final int ACTION_SENDER_CLICK = 111;

    private static final long GROW_MS = 400;
    private static final long STAY_MS = 1500;
    private static final long FADE_MS = 400;

    /** Gifts waiting to play. */
    public final List<LiveGift> giftQueue = new ArrayList<>();
    /** Gifts with a full-screen animation waiting to play; they go first. */
    public final List<LiveGift> specialGifts = new ArrayList<>();

    private final boolean inChatRoom;
    private FragmentManager mFragmentManager;
    private ActionCallback callback;
    private UserInfo mUserInfo;
    private boolean mIsActivityPaused;
    private int danmakuTopMargin;

    private LinearLayout giftView;
    private ImageView giftImage;
    private TextView giftText;
    private FrameLayout danmakuLayer;
    private LiveGift curLiveGift;
    private AnimatorSet running;

    public VideoChatGiftAnimView(Context context) {
        this(context, false);
    }

    /** @param inChatRoom the layer of a chat room (gifts name their receiver) */
    public VideoChatGiftAnimView(Context context, boolean inChatRoom) {
        super(context);
        this.inChatRoom = inChatRoom;
        init();
    }

    public VideoChatGiftAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.inChatRoom = false;
        init();
    }

    /** Builds the layer's views (again harmless). */
    public void init() {
        if (giftView != null) {
            return;
        }
        setClickable(false);
        danmakuLayer = new FrameLayout(getContext());
        addView(danmakuLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        giftView = new LinearLayout(getContext());
        giftView.setOrientation(LinearLayout.VERTICAL);
        giftView.setGravity(Gravity.CENTER_HORIZONTAL);
        giftImage = new ImageView(getContext());
        giftView.addView(giftImage, new LinearLayout.LayoutParams(360, 360));
        giftText = new TextView(getContext());
        giftText.setTextColor(Color.WHITE);
        giftText.setShadowLayer(4, 0, 0, Color.BLACK);
        giftText.setGravity(Gravity.CENTER);
        giftView.addView(giftText);
        giftView.setVisibility(INVISIBLE);
        giftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveGift gift = curLiveGift;
                if (callback != null && gift != null && !TextUtils.isEmpty(gift.getGiftSenderId())) {
                    callback.onAction(ACTION_SENDER_CLICK, gift.getGiftSenderId());
                }
            }
        });
        addView(giftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setmFragmentManager(FragmentManager fragmentManager) {
        this.mFragmentManager = fragmentManager;
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    /** The other side of the call (the receiver of the gifts shown). */
    public void setmUserInfo(UserInfo userInfo) {
        this.mUserInfo = userInfo;
    }

    /** While the screen is paused no gift starts; on resume the queue goes on. */
    public void setmIsActivityPaused(boolean paused) {
        this.mIsActivityPaused = paused;
        if (!paused) {
            playNext();
        }
    }

    public void setDanmakuTopMargin(int topMargin) {
        this.danmakuTopMargin = topMargin;
        LayoutParams params = (LayoutParams) danmakuLayer.getLayoutParams();
        params.topMargin = topMargin;
        danmakuLayer.setLayoutParams(params);
    }

    public LiveGift getCurLiveGift() {
        return curLiveGift;
    }

    public boolean isAnimating() {
        return running != null;
    }

    /** A combo gift: it waits in the queue like the others. */
    public void addGiftToList(LiveGift gift) {
        if (gift != null) {
            giftQueue.add(gift);
            playNext();
        }
    }

    public void playSpecialGift() {
        playNext();
    }

    public void playNextGift() {
        playNext();
    }

    public void startAnim() {
        playNext();
    }

    /** The layer came back into view: go on with what waits. */
    public void refresh() {
        playNext();
    }

    /** Starts the next gift unless one plays or the screen is paused. */
    public void playNext() {
        if (running != null || mIsActivityPaused) {
            return;
        }
        LiveGift next = null;
        if (!specialGifts.isEmpty()) {
            next = specialGifts.remove(0);
        } else if (!giftQueue.isEmpty()) {
            next = giftQueue.remove(0);
        }
        if (next == null) {
            return;
        }
        play(next);
    }

    private void play(LiveGift gift) {
        init();
        curLiveGift = gift;
        giftImage.setImageDrawable(null);
        if (!TextUtils.isEmpty(gift.getImage())) {
            ImageLoader.getInstance().displayImage(gift.getImage(), giftImage);
        }
        giftText.setText(describe(gift));
        giftView.setAlpha(1f);
        giftView.setVisibility(VISIBLE);

        ObjectAnimator growX = ObjectAnimator.ofFloat(giftView, "scaleX", 0.2f, 1f);
        ObjectAnimator growY = ObjectAnimator.ofFloat(giftView, "scaleY", 0.2f, 1f);
        AnimatorSet grow = new AnimatorSet();
        grow.playTogether(growX, growY);
        grow.setDuration(GROW_MS);
        ObjectAnimator fade = ObjectAnimator.ofFloat(giftView, "alpha", 1f, 0f);
        fade.setStartDelay(STAY_MS);
        fade.setDuration(FADE_MS);
        final AnimatorSet set = new AnimatorSet();
        set.playSequentially(grow, fade);
        set.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (running == set) {
                    running = null;
                }
                giftView.setVisibility(INVISIBLE);
                if (!cancelled) {
                    curLiveGift = null;
                    playNext();
                }
            }
        });
        running = set;
        set.start();
    }

    private String describe(LiveGift gift) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(gift.getGiftSender())) {
            text.append(gift.getGiftSender()).append(" ");
        }
        text.append("送");
        String receiver = gift.getGiftReceiver();
        if (TextUtils.isEmpty(receiver) && !inChatRoom && mUserInfo != null) {
            receiver = mUserInfo.getNickname();
        }
        if (!TextUtils.isEmpty(receiver)) {
            text.append(" ").append(receiver);
        }
        if (!TextUtils.isEmpty(gift.getName())) {
            text.append(" ").append(gift.getName());
        }
        String count = !TextUtils.isEmpty(gift.getGiftCount()) ? gift.getGiftCount() : gift.getGiftNum();
        if (!TextUtils.isEmpty(count) && !"1".equals(count)) {
            text.append(" x").append(count);
        }
        return text.toString();
    }

    /** A danmaku of the call runs along the top of the layer. */
    public void addDanmaku(ChatMessage message) {
        if (message == null) {
            return;
        }
        init();
        final DanmakuFrameLayout item = new DanmakuFrameLayout(getContext());
        item.setCallback(callback);
        item.setModel(message);
        danmakuLayer.addView(item);
        item.startAnimation().addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                danmakuLayer.removeView(item);
            }
        });
    }

    /** Stops the gift playing and drops what waits. */
    public void stop() {
        giftQueue.clear();
        specialGifts.clear();
        AnimatorSet set = running;
        running = null;
        if (set != null) {
            set.cancel();
        }
        curLiveGift = null;
        if (giftView != null) {
            giftView.setVisibility(INVISIBLE);
        }
    }

    /** The screen goes: stop and let go of it. */
    public void release() {
        stop();
        if (danmakuLayer != null) {
            danmakuLayer.removeAllViews();
        }
        callback = null;
        mFragmentManager = null;
        mUserInfo = null;
    }
}
