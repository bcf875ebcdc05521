package com.obdario.chat.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.control.init.AppConfig;
import com.obdario.user.model.UserInfo;
import com.rensavio.android.sdk.image.ImageLoader2;

/**
 * The round "combo" gift button of the chat screens. After a gift is sent from the gift panel the
 * view shows that gift with a countdown; each tap on the button sends it once more, and holding the
 * button sends it again and again until it is released. The combo ends when the countdown runs out
 * without a tap. Sends go through SendGiftIntentService to the receiver (the chat partner or the room).
 */
public class CircleGiftMultiView extends FrameLayout {
    /** A combo ends this long after the last send. */
    private static final long COMBO_TIMEOUT_MS = 3000;
    /** Interval of the sends while the button is held. */
    private static final long LONG_PRESS_INTERVAL_MS = 200;

    public LinearLayout contentView;
    /** The same as contentView: the combo button with its gift. */
    public LinearLayout containerView;
    public FrameLayout giftContainer;
    public FrameLayout giftAnimLayout;
    public GiftLongPressView giftLongPressView;
    public TextView giftButton;
    private ImageView giftImage;
    private TextView comboText;

    /** The gift of the running combo, as the chat screens set it. */
    public Gift selectedGift;
    /** The gift last shown by {@link #showGift()}. */
    public Gift gift;
    /** Gifts per send, as picked in the panel (e.g. "1", "10"). */
    public String multiClickNum = "1";
    /** Gifts sent in this combo. */
    public int totalMultiGiftNum;
    /** Which gift panel page the gift came from. */
    public int indexFrom;

    private String scene = "";
    private boolean loveHome;
    private boolean intercepterNet;
    private FragmentManager mFragmentManager;
    private UserInfo mUserInfo;
    private String mReceiverId;
    private GiftLongPressView.PressStateListener pressStateListener;
    private int progress = 100;
    private boolean longPressing;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable comboEnd = new Runnable() {
        @Override
        public void run() {
            resetCombo();
        }
    };

    private final Runnable repeatSend = new Runnable() {
        @Override
        public void run() {
            if (!longPressing) return;
            sendCurrent();
            handler.postDelayed(this, LONG_PRESS_INTERVAL_MS);
        }
    };

    public CircleGiftMultiView(Context context) {
        this(context, null);
    }

    public CircleGiftMultiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleGiftMultiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        containerView = contentView;

        giftContainer = new FrameLayout(context);
        giftImage = new ImageView(context);
        giftContainer.addView(giftImage, new LayoutParams(dp(48), dp(48), Gravity.CENTER));
        comboText = new TextView(context);
        giftContainer.addView(comboText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        contentView.addView(giftContainer, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        giftLongPressView = new GiftLongPressView(context);
        giftButton = new TextView(context);
        giftButton.setText("连击");
        giftButton.setGravity(Gravity.CENTER);
        giftLongPressView.addView(giftButton, new LayoutParams(dp(64), dp(64)));
        contentView.addView(giftLongPressView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        giftAnimLayout = new FrameLayout(context);
        giftAnimLayout.setVisibility(View.GONE);
        addView(giftAnimLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        giftLongPressView.setLongPressListener(new GiftLongPressView.LongPressListener() {
            @Override
            public void onClick() {
                sendCurrent();
            }

            @Override
            public void onLongPressTriggered() {
                longPressing = true;
                if (pressStateListener != null) pressStateListener.onPressStart();
                handler.post(repeatSend);
            }

            @Override
            public void onLongPressCancel() {
                boolean was = longPressing;
                longPressing = false;
                handler.removeCallbacks(repeatSend);
                if (was && pressStateListener != null) pressStateListener.onPressEnd();
            }
        });
        giftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCurrent();
            }
        });
        resetCombo();
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    private Gift currentGift() {
        return selectedGift != null ? selectedGift : gift;
    }

    private void sendCurrent() {
        Gift g = currentGift();
        if (g == null) return;
        if (sendGift(indexFrom, g)) {
            totalMultiGiftNum += Math.max(1, parseInt(multiClickNum, 1));
            showCombo();
        }
    }

    // ---- setup ----

    public void setScene(String scene) {
        this.scene = scene == null ? "" : scene;
    }

    public String getScene() {
        return scene;
    }

    /** In the love home the sent gifts count for the home. */
    public void setLoveHome(boolean loveHome) {
        this.loveHome = loveHome;
    }

    /** When set, the host screen handles the send's answer itself. */
    public void setIntercepterNet(boolean intercepterNet) {
        this.intercepterNet = intercepterNet;
    }

    public void setmFragmentManager(FragmentManager fragmentManager) {
        this.mFragmentManager = fragmentManager;
    }

    public void setmUserInfo(UserInfo userInfo) {
        this.mUserInfo = userInfo;
    }

    /** A room receiver (e.g. the video call's room); it wins over the user. */
    public void setmReceiverId(String receiverId) {
        this.mReceiverId = receiverId;
    }

    public void setOnSendGiftPressListener(GiftLongPressView.PressStateListener listener) {
        this.pressStateListener = listener;
    }

    // ---- combo ----

    /** Shows the gift set in {@link #gift} and starts a combo with it. */
    public void showGift() {
        if (gift == null) return;
        selectedGift = gift;
        totalMultiGiftNum = Math.max(1, parseInt(multiClickNum, 1));
        startCombo();
    }

    /** Shows the current gift and the button, and (re)starts the countdown. */
    public void startCombo() {
        Gift g = currentGift();
        if (g == null) return;
        if (g.getImage() != null) {
            ImageLoader2.getInstance().loadImage(getContext(), g.getImage(), giftImage);
        }
        showCombo();
    }

    private void showCombo() {
        setVisibility(View.VISIBLE);
        contentView.setVisibility(View.VISIBLE);
        giftContainer.setVisibility(View.VISIBLE);
        comboText.setText("x" + totalMultiGiftNum);
        handler.removeCallbacks(comboEnd);
        handler.postDelayed(comboEnd, COMBO_TIMEOUT_MS);
    }

    /** Ends the combo and hides the button. */
    public void resetCombo() {
        handler.removeCallbacks(comboEnd);
        handler.removeCallbacks(repeatSend);
        boolean was = longPressing;
        longPressing = false;
        if (was && pressStateListener != null) pressStateListener.onPressEnd();
        totalMultiGiftNum = 0;
        if (comboText != null) comboText.setText("");
        if (giftContainer != null) giftContainer.setVisibility(View.GONE);
        if (contentView != null) contentView.setVisibility(View.GONE);
    }

    public void reset() {
        resetCombo();
        selectedGift = null;
        gift = null;
        multiClickNum = "1";
        indexFrom = 0;
    }

    // ---- sending ----

    /** Coins the user has, as the app keeps them ("goldcoin"). */
    public int getGoldRemains() {
        return parseInt(AppConfig.getString("goldcoin", "0"), 0);
    }

    /**
     * Sends multiClickNum of the gift to the receiver, when the coins suffice; false when there is no
     * receiver or too few coins. The coins are taken off at once so a combo stops when they run out.
     */
    public boolean sendGift(int index, Gift gift) {
        if (gift == null) return false;
        String receiver = mReceiverId != null && !mReceiverId.isEmpty() ? mReceiverId
                : mUserInfo != null ? mUserInfo.getUserid() : null;
        if (receiver == null || receiver.isEmpty()) return false;
        int number = Math.max(1, parseInt(multiClickNum, 1));
        int cost = parseInt(gift.getPrice(), 0) * number;
        int gold = getGoldRemains();
        if (cost > gold) return false;
        AppConfig.putString("goldcoin", String.valueOf(gold - cost));
        Intent intent = new Intent(getContext(), SendGiftIntentService.class);
        intent.putExtra("gift", gift);
        intent.putExtra("userId", receiver);
        intent.putExtra("gift_number", String.valueOf(number));
        intent.putExtra("mBlog_id", 0);
        intent.putExtra("giftScene", scene);
        intent.putExtra("indexFrom", index);
        if (mReceiverId != null && !mReceiverId.isEmpty()) intent.putExtra("room_id", mReceiverId);
        getContext().startService(intent);
        return true;
    }

    // ---- download progress of the gift's animation ----

    /** Progress 0..100 of the gift animation's download; the button works at 100. */
    public void showLinkProgress(int progress) {
        updateProgress(progress);
    }

    public void updateProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        if (giftButton != null) {
            giftButton.setEnabled(this.progress == 100);
            giftButton.setText(this.progress == 100 ? "连击" : this.progress + "%");
        }
    }

    public void setProgress(int progress) {
        updateProgress(progress);
    }

    /** Shows the gift now set in {@link #gift} (a new gift was picked in the panel). */
    public void refresh() {
        showGift();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    private static int parseInt(String s, int def) {
        if (s == null) return def;
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
