/*
 * Builds a one-row page (avatar, name, text) in code and cycles it through the pinned messages
 * held by its inner adapter. A main-thread handler re-posts nextPage every PAGE_MS while scrolling
 * is on. Each tick with more than one message slides the page out to the left, binds the next
 * message and slides it back in from the right. The adapter shares current with the view, so list
 * changes rebind from the first message; startScroll begins the ticks and release stops them.
 */
package com.obdario.family.View;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.entity.ShowIcon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The band of pinned ("top") messages over a chat room: one message at a time (sender avatar, name
 * and text, in as many lines as the room allows), gliding on to the next every few seconds while
 * there is more than one.
 */
public class HorizontalGlideView extends FrameLayout {

    /**
     * How long each message stays before the next glide; the glide out and the glide in each take
     * GLIDE_MS.
     */
    private static final long PAGE_MS = 4000;
    private static final long GLIDE_MS = 300;
    /**
     * Height of one text line for getVpHeight, in the same pixel units as the padding it is added
     * to.
     */
    private static final int LINE_HEIGHT = 48;

    private final TopMsgAdapter mTopMsgAdapter = new TopMsgAdapter();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinearLayout pageView;
    private final ImageView avatarView;
    private final TextView nameView;
    private final TextView textView;

    /**
     * Keyed by the part of the sender id after its last underscore, as bindCurrent looks it up.
     */
    private Map<String, ChatRoomMember> mChatRoomMembersAddMap = new HashMap<>();
    private ShowIcon showIcon;
    private SendBean sendBean;
    private int lines = 1;
    /**
     * Index of the shown message in the adapter's list; wrapped by the glide end action and reset
     * by bindCurrent when out of range.
     */
    private int current;
    private boolean scrollEnabled;
    /**
     * Gate for the repeating runnable: once release clears it, a tick already running returns
     * without rescheduling.
     */
    private boolean scrolling;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (!scrolling) {
                return;
            }
            // The tick reschedules itself even when gliding is off or there is one message, so
            // enabling scroll later takes effect at the next tick without another startScroll.
            if (scrollEnabled && mTopMsgAdapter.getList().size() > 1) {
                // Before layout the width is 0, so the screen width serves as the glide distance.
                final int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
                pageView.animate().translationX(-width).setDuration(GLIDE_MS).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Advances with wraparound, e.g. with 3 messages current goes 0, 1, 2, 0;
                        // the max(1, …) keeps the modulo defined if the list emptied during the
                        // glide.
                        current = (current + 1) % Math.max(1, mTopMsgAdapter.getList().size());
                        bindCurrent();
                        // Jumps to the right edge and then slides back to 0, so the next message
                        // enters from the right.
                        pageView.setTranslationX(width);
                        pageView.animate().translationX(0f).setDuration(GLIDE_MS).start();
                    }
                }).start();
            }
            handler.postDelayed(this, PAGE_MS);
        }
    };

    public HorizontalGlideView(Context context) {
        this(context, null);
    }

    public HorizontalGlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pageView = new LinearLayout(context);
        pageView.setOrientation(LinearLayout.HORIZONTAL);
        pageView.setGravity(Gravity.CENTER_VERTICAL);
        pageView.setBackgroundColor(Color.parseColor("#CCFFF4E0"));
        pageView.setPadding(16, 8, 16, 8);
        avatarView = new ImageView(context);
        // These sizes are raw pixels and are not scaled for screen density.
        pageView.addView(avatarView, new LinearLayout.LayoutParams(56, 56));
        nameView = new TextView(context);
        nameView.setTextColor(Color.parseColor("#FF8A3D"));
        nameView.setPadding(12, 0, 8, 0);
        pageView.addView(nameView);
        textView = new TextView(context);
        textView.setTextColor(Color.DKGRAY);
        textView.setMaxLines(lines);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        pageView.addView(textView);
        addView(pageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public TopMsgAdapter getmTopMsgAdapter() {
        return mTopMsgAdapter;
    }

    /** The room's members by user id: a sender found here shows the member's current name and avatar. */
    public void setmChatRoomMembersAddMap(Map<String, ChatRoomMember> members) {
        this.mChatRoomMembersAddMap = members != null ? members : new HashMap<String, ChatRoomMember>();
    }

    public void setShowIcon(ShowIcon showIcon) {
        this.showIcon = showIcon;
    }

    public void setSendBean(SendBean sendBean) {
        this.sendBean = sendBean;
    }

    /** How many lines a pinned message may take. */
    public void setLines(int lines) {
        // At least one line, so setLines(0) becomes 1.
        this.lines = Math.max(1, lines);
        textView.setMaxLines(this.lines);
        requestLayout();
    }

    /** The band's height: its lines plus its padding. */
    public int getVpHeight() {
        // With the constructor's padding of 8 top and 8 bottom, 2 lines give 2 * 48 + 8 + 8 = 112.
        return lines * LINE_HEIGHT + pageView.getPaddingTop() + pageView.getPaddingBottom();
    }

    /** With count pinned messages the band glides on only when there are several. */
    public void setViewPagerScroll(int count) {
        scrollEnabled = count > 1;
    }

    /** Shows the first pinned message and starts gliding. */
    public void startScroll() {
        current = 0;
        bindCurrent();
        // Removing any pending tick first keeps a second startScroll from running two tick chains
        // at once.
        handler.removeCallbacks(nextPage);
        scrolling = true;
        handler.postDelayed(nextPage, PAGE_MS);
    }

    /** Stops gliding when the room closes. */
    public void release() {
        scrolling = false;
        handler.removeCallbacks(nextPage);
        // Cancelling stops a running glide, and its end action does not run, so current is not
        // advanced after release.
        pageView.animate().cancel();
    }

    private void bindCurrent() {
        ArrayList<ChatMessage> list = mTopMsgAdapter.getList();
        if (list.isEmpty()) {
            nameView.setText("");
            textView.setText("");
            avatarView.setImageDrawable(null);
            return;
        }
        // The list can shrink between ticks, so an out-of-range index falls back to the first
        // message.
        if (current >= list.size()) {
            current = 0;
        }
        ChatMessage message = list.get(current);
        String from = message.getFromUserid() == null ? "" : message.getFromUserid();
        // From "room_123" the lookup key is "123"; an id with no underscore is used whole, because
        // lastIndexOf returns -1.
        ChatRoomMember member = mChatRoomMembersAddMap.get(from.substring(from.lastIndexOf('_') + 1));
        // The member's name and avatar take precedence over the message's own when present and
        // non-empty.
        String name = member != null && !TextUtils.isEmpty(member.nickname) ? member.nickname : message.getShowName();
        String avatar = member != null && !TextUtils.isEmpty(member.avatar) ? member.avatar
                : message.getUserExt() != null ? message.getUserExt().avatar : null;
        nameView.setText(TextUtils.isEmpty(name) ? "" : name + "：");
        // The name turns red only when the room enables red names and the sender's nobility level
        // is neither empty nor "0".
        boolean redName = showIcon != null && showIcon.getNickname_red() == 1
                && !TextUtils.isEmpty(message.getNobility_level()) && !"0".equals(message.getNobility_level());
        nameView.setTextColor(redName ? Color.RED : Color.parseColor("#FF8A3D"));
        textView.setText(message.getBody() == null ? "" : message.getBody());
        // Cleared before loading so that the previous sender's avatar does not linger while the
        // new one loads or when there is none.
        avatarView.setImageDrawable(null);
        if (!TextUtils.isEmpty(avatar)) {
            ImageLoader.getInstance().displayImage(avatar, avatarView);
        }
    }

    /** The pinned messages of the band. */
    public class TopMsgAdapter {
        private final ArrayList<ChatMessage> list = new ArrayList<>();

        /**
         * Returns the live list: callers edit it directly and then call refresh or
         * notifyDataChanged to rebind.
         */
        public ArrayList<ChatMessage> getList() {
            return list;
        }

        /** The list changed: show it again from its first message. */
        public void notifyDataChanged() {
            current = 0;
            bindCurrent();
        }

        public void refresh() {
            // Unlike notifyDataChanged alone, this also updates the glide switch from the new
            // count.
            setViewPagerScroll(list.size());
            notifyDataChanged();
        }
    }
}
