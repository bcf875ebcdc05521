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
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.common.interfaces.ActionCallback;

/**
 * The banner announcing a member who joins a room ("nickname 进入了房间", with the avatar and, for
 * nobles, the noble level): it slides in from the right, stays a moment and slides out to the
 * left. One member at a time; the room queues the others and plays the next when the returned
 * animation ends.
 */
public class EnterFrameLayout extends FrameLayout {

    /** Callback code used when the user taps the member in the banner. */
    public static final int ACTION_MEMBER_CLICK = 111;

    private static final long SLIDE_IN_MS = 500;
    private static final long STAY_MS = 1800;
    private static final long SLIDE_OUT_MS = 400;

    private ChatRoomMember member;
    private ActionCallback callBack;
    private boolean showing;
    /** Which banner slot of the screen this is (1 the chat room's). */
    private int enterIndex;

    private final LinearLayout contentView;
    private final ImageView avatarView;
    private final TextView textView;

    public EnterFrameLayout(Context context) {
        this(context, null);
    }

    public EnterFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.HORIZONTAL);
        contentView.setGravity(Gravity.CENTER_VERTICAL);
        contentView.setBackgroundColor(Color.parseColor("#88FF7A45"));
        contentView.setPadding(12, 6, 24, 6);
        avatarView = new ImageView(context);
        contentView.addView(avatarView, new LinearLayout.LayoutParams(64, 64));
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(12, 0, 0, 0);
        contentView.addView(textView);
        addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null && member != null && !TextUtils.isEmpty(member.userid)) {
                    callBack.onAction(ACTION_MEMBER_CLICK, member.userid, null, null);
                }
            }
        });
        setVisibility(INVISIBLE);
    }

    public void setEnterIndex(int enterIndex) {
        this.enterIndex = enterIndex;
    }

    public int getEnterIndex() {
        return enterIndex;
    }

    public void setCallBack(ActionCallback callBack) {
        this.callBack = callBack;
    }

    /** Places the banner this far above the bottom of its parent. */
    public void setMarginBottom(int marginBottom) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof MarginLayoutParams) {
            ((MarginLayoutParams) params).bottomMargin = marginBottom;
            setLayoutParams(params);
        }
    }

    public void setModel(ChatRoomMember member) {
        this.member = member;
        if (member == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        String level = member.getNobility_level();
        if (!TextUtils.isEmpty(level) && !"0".equals(level)) {
            text.append("贵族").append(level).append(" ");
        }
        text.append(member.nickname == null ? "" : member.nickname).append(" 进入了房间");
        textView.setText(text);
        if (!TextUtils.isEmpty(member.avatar)) {
            ImageLoader.getInstance().displayImage(member.avatar, avatarView);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(avatarView);
            avatarView.setImageDrawable(null);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public boolean isPlaying() {
        return showing;
    }

    /** Plays the banner for the member set; the returned set ends when the banner is gone. */
    public AnimatorSet startEnterAnim() {
        showing = true;
        setVisibility(VISIBLE);
        float width = getResources().getDisplayMetrics().widthPixels;
        ObjectAnimator in = ObjectAnimator.ofFloat(contentView, "translationX", width, 0f);
        in.setDuration(SLIDE_IN_MS);
        ObjectAnimator out = ObjectAnimator.ofFloat(contentView, "translationX", 0f, -width);
        out.setStartDelay(STAY_MS);
        out.setDuration(SLIDE_OUT_MS);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(in, out);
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

    public AnimatorSet buildAnimator() {
        return startEnterAnim();
    }
}
