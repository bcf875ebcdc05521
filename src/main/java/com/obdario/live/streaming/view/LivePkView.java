/*
 * Shows and times one PK between this room's anchor and an opposing mic user, building its views
 * in code on initView. Entity data, push data, value and gift updates and the switch setters write
 * fields; most end in refreshView, which sizes the split bar, writes the labels and calls
 * updateTime, and both do nothing before initView. A one-second tick on the main-thread handler
 * calls updateTime while timerRunning and stops itself after reporting 0 once PK and punishment
 * are over. All times are compared with now(), the device clock shifted by the offset from
 * setPrecision_time.
 */
package com.obdario.live.streaming.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.chat.entity.Gift;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.PKDataEntity;
import com.obdario.live.entity.PkPushBean;
import com.obdario.live.view.dialog.InvitePkAgainBottomDialog;

import java.util.Locale;

/**
 * The PK bar over the two anchors' pictures: the PK values of this room's anchor (left) and the
 * opposing mic user (right) as a split bar, the countdown of the PK and then of its punishment
 * (times are server seconds; precision_time gives the server clock), the opponent's follow
 * button, the opponent's sound switch and the interaction switch. Taps are reported to the
 * callback (ACTION_FOLLOW with the opponent's id, ACTION_SOUND with the new state, ACTION_INTERCATION).
 */
public class LivePkView extends FrameLayout {
    /**
     * These codes are the first argument of callBack.onAction. SOUND and INTERCATION send the
     * opposite of the current flag as the requested state; the view's own flag changes only when
     * setSoundOn or setIntercation is called.
     */
    public static final int ACTION_FOLLOW = 0x701;
    public static final int ACTION_SOUND = 0x702;
    public static final int ACTION_INTERCATION = 0x703;
    /** Default seconds between PK value refresh requests when the room gives none. */
    public static final int DEFAULT_REFRESH_SECONDS = 10;

    public interface PkVisibilityListener {
        void onVisibilityChanged(boolean isShow);
    }

    /**
     * The handler is bound to the main looper, so the tick runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PKDataEntity pkData;
    private ActionCallback callBack;
    private PkVisibilityListener visibilityListener;
    private InvitePkAgainBottomDialog.DownTimeCallBack downTimeCallBack;

    /**
     * Server epoch seconds; 0 means not set, and an unparsable string also gives 0.
     */
    private long pkStartTime;
    private long pkEndTime;
    private long punishEndTime;
    /**
     * Server seconds minus device seconds, added by now(); for example, a server time of 1000
     * while the device reads 990 gives 10.
     */
    private long clockOffset;
    /**
     * Only stored and returned through getRefreshPkTime; this view schedules no refresh with it.
     */
    private int refreshSeconds = DEFAULT_REFRESH_SECONDS;
    private float anchorValue;
    private float viceValue;
    private String liveRoomId;
    private String micUserLevel;
    private boolean pkStarted;
    /**
     * stopped forces isPkRunning and isPunishing to false and isEnded to true until new data or
     * startTimer clears it; timerRunning is what keeps the tick alive.
     */
    private boolean stopped;
    private boolean timerRunning;
    private boolean streamEnabled = true;
    private boolean soundOn = true;
    private boolean intercationShown;
    private boolean intercationOn;
    private boolean following;
    private int pkClickHeight;

    /**
     * False until initView. refreshView and updateTime check it, so setters called earlier only
     * record state, which the first initView then shows.
     */
    private boolean built;
    private View anchorBar;
    private View viceBar;
    private TextView anchorValueText;
    private TextView viceValueText;
    private TextView timeText;
    private TextView followButton;
    private TextView soundButton;
    private TextView intercationButton;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The flag catches a run that was already taken from the queue when pauseTimer removed
            // the pending ones.
            if (!timerRunning) {
                return;
            }
            updateTime();
            // Re-posting from inside run makes a chain of one-second steps. Each step reads now()
            // afresh, so a late step does not shift the shown time.
            handler.postDelayed(this, 1000);
        }
    };

    public LivePkView(Context context) {
        this(context, null);
    }

    public LivePkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Builds the bar's views (once). */
    public void initView() {
        // A repeated call only redraws, so views are never added twice.
        if (built) {
            refreshView();
            return;
        }
        built = true;
        Context context = getContext();
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        anchorBar = new View(context);
        anchorBar.setBackgroundColor(Color.parseColor("#FF4D6A"));
        viceBar = new View(context);
        viceBar.setBackgroundColor(Color.parseColor("#3D8BFF"));
        int barHeight = dp(16);
        // Both bars start at weight 1, an even split, until refreshView sets their weights from
        // the values.
        bar.addView(anchorBar, new LinearLayout.LayoutParams(0, barHeight, 1));
        bar.addView(viceBar, new LinearLayout.LayoutParams(0, barHeight, 1));
        column.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));

        LinearLayout values = new LinearLayout(context);
        values.setOrientation(LinearLayout.HORIZONTAL);
        // Three equal-width columns: the anchor value at the start, the time in the centre, the
        // opponent's value at the end.
        anchorValueText = text(context);
        timeText = text(context);
        timeText.setGravity(Gravity.CENTER);
        viceValueText = text(context);
        viceValueText.setGravity(Gravity.END);
        values.addView(anchorValueText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        values.addView(timeText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        values.addView(viceValueText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        column.addView(values);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        intercationButton = text(context);
        intercationButton.setOnClickListener(v -> {
            if (callBack != null) callBack.onAction(ACTION_INTERCATION, !intercationOn);
        });
        soundButton = text(context);
        soundButton.setOnClickListener(v -> {
            if (callBack != null) callBack.onAction(ACTION_SOUND, !soundOn);
        });
        followButton = text(context);
        followButton.setText("关注");
        followButton.setOnClickListener(v -> {
            Micinguser other = pkData != null ? pkData.getMicinguser() : null;
            // Without pkData or its mic user the tap does nothing; otherwise the opponent's id is
            // sent, and hiding the button is left to setFollowState.
            if (callBack != null && other != null) callBack.onAction(ACTION_FOLLOW, other.getUserid());
        });
        int gap = dp(8);
        for (TextView b : new TextView[]{intercationButton, soundButton, followButton}) {
            b.setPadding(gap, gap / 2, gap, gap / 2);
            buttons.addView(b);
        }
        column.addView(buttons);
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        refreshView();
    }

    private TextView text(Context context) {
        TextView t = new TextView(context);
        t.setTextColor(Color.WHITE);
        t.setTextSize(12);
        return t;
    }

    private int dp(int value) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 16 dp at density 1.3 gives
        // 20.8 + 0.5 = 21.3, so 21 instead of 20.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static long parseLong(String s) {
        try {
            // Null, blank and non-integer text all give 0 rather than an exception: " 300 " gives
            // 300, but "12.5" gives 0 because Long.parseLong rejects decimals.
            return s == null || s.trim().isEmpty() ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Floats use the same fallback, so "12.5" gives 12.5 and "abc" gives 0.
     */
    private static float parseFloat(String s) {
        try {
            return s == null || s.trim().isEmpty() ? 0 : Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private long now() {
        // Integer division drops the milliseconds, so every comparison works in whole seconds.
        return System.currentTimeMillis() / 1000 + clockOffset;
    }

    // ------------------------------------------------------------------ data

    public void setmPKDataEntity(PKDataEntity pkData) {
        this.pkData = pkData;
        // A null entity is stored, but the old times and values are left untouched.
        if (pkData == null) {
            return;
        }
        // This clears a previous stop so the new times can count as running; the clock offset is
        // not changed here.
        stopped = false;
        setPk_start_time(pkData.getPk_start_time());
        setPk_end_time(pkData.getPk_end_time());
        setPunishtime_end_time(pkData.getPunishtime_end_time());
        // Each side's value is replaced only when that side is present in the data.
        if (pkData.getLiveuser() != null) anchorValue = parseFloat(pkData.getLiveuser().getPkvalue());
        if (pkData.getMicinguser() != null) viceValue = parseFloat(pkData.getMicinguser().getPkvalue());
        setIntercation(pkData.getShow_intercation(), pkData.getIntercation_status());
        refreshView();
    }

    public void setPk_start_time(String time) {
        pkStartTime = parseLong(time);
    }

    public void setPk_end_time(String time) {
        pkEndTime = parseLong(time);
    }

    public void setPunishtime_end_time(String time) {
        punishEndTime = parseLong(time);
    }

    /** The server's current time (seconds): aligns the countdown with the server clock. */
    public void setPrecision_time(String serverTime) {
        long server = parseLong(serverTime);
        // A missing or unparsable time keeps the previous offset instead of resetting it.
        if (server > 0) {
            clockOffset = server - System.currentTimeMillis() / 1000;
        }
    }

    public void setRefresh_pk_time(String seconds) {
        long value = parseLong(seconds);
        // For example, "15" gives 15, while "0", "-5" or "x" give 10.
        refreshSeconds = value > 0 ? (int) value : DEFAULT_REFRESH_SECONDS;
    }

    public int getRefreshPkTime() {
        return refreshSeconds;
    }

    public void setPushDataValue(PkPushBean values) {
        if (values == null) {
            return;
        }
        // This updates the times and the clock offset but not pkData or the values, so the bar
        // keeps its current split.
        setPk_start_time(values.getPk_start_time());
        setPk_end_time(values.getPk_end_time());
        setPunishtime_end_time(values.getPunishtime_end_time());
        setPrecision_time(values.getPrecision_time());
        stopped = false;
        refreshView();
    }

    public void setAnchorPkvalue(float value) {
        anchorValue = value;
        refreshView();
    }

    public void setVicePkValue(float value) {
        viceValue = value;
        refreshView();
    }

    /** Sets the PK value of one side: the opposing mic user when the id is theirs, this room's anchor otherwise. */
    public void updatePkValue(String userId, int value) {
        // Any id that is not the mic user's, null included, counts for the anchor.
        if (isViceUser(userId)) {
            viceValue = value;
        } else {
            anchorValue = value;
        }
        refreshView();
    }

    private boolean isViceUser(String userId) {
        Micinguser other = pkData != null ? pkData.getMicinguser() : null;
        return other != null && userId != null && userId.equals(other.getUserid());
    }

    /** A gift given to userId during the PK adds price x number to that side (not after the PK time). */
    public void addGift(String userId, int number, Gift gift) {
        // Gifts outside the running PK window, after a stop, or with no gift object change
        // nothing.
        if (gift == null || !isPkRunning()) {
            return;
        }
        // A negative count adds nothing; price "10" with number 3 adds 30.
        float worth = parseFloat(gift.getPrice()) * Math.max(number, 0);
        if (isViceUser(userId)) {
            viceValue += worth;
        } else {
            anchorValue += worth;
        }
        refreshView();
    }

    public void onGiftReceived(String userId, int number, Gift gift) {
        addGift(userId, number, gift);
    }

    public void setMicUserLevel(String level) {
        micUserLevel = level;
    }

    public String getMicUserLevel() {
        return micUserLevel;
    }

    public void setLiveRoomid(String roomId) {
        liveRoomId = roomId;
    }

    public String getLiveRoomid() {
        return liveRoomId;
    }

    public void setFollowState(String isFollow) {
        // Only the exact string "1" counts as following and hides the follow button; null or any
        // other text shows it.
        following = "1".equals(isFollow);
        refreshView();
    }

    public void setSoundButtonVisible(boolean visible) {
        // Before initView there is no button and the call does nothing; refreshView never touches
        // this visibility, so a value set here stays.
        if (soundButton != null) soundButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSoundOn(boolean on) {
        soundOn = on;
        refreshView();
    }

    /** Whether the interaction switch shows ("1") and whether interaction is on ("1"). */
    public void setIntercation(String show, String status) {
        // Only "1" turns either flag on; null or any other text means off.
        intercationShown = "1".equals(show);
        intercationOn = "1".equals(status);
        refreshView();
    }

    public void setIntercation(boolean on) {
        intercationOn = on;
        refreshView();
    }

    public void setIntercationOn(boolean on) {
        setIntercation(on);
    }

    public void setPKClickHeight(int height) {
        pkClickHeight = height;
        ViewGroup.LayoutParams params = getLayoutParams();
        // The height is stored even when there are no layout params yet; the layout changes only
        // for a positive height that differs from the current one.
        if (params != null && height > 0 && params.height != height) {
            params.height = height;
            setLayoutParams(params);
        }
    }

    public int getPKClickHeight() {
        return pkClickHeight;
    }

    public void setPkStarted(boolean started) {
        pkStarted = started;
    }

    public boolean isPkStarted() {
        return pkStarted;
    }

    public void setStreamEnabled(boolean enabled) {
        streamEnabled = enabled;
    }

    public void setmCallBack(ActionCallback callBack) {
        this.callBack = callBack;
    }

    public void setPkVisibilityListener(PkVisibilityListener listener) {
        this.visibilityListener = listener;
    }

    public void setDownTimeCallBack(InvitePkAgainBottomDialog.DownTimeCallBack callBack) {
        this.downTimeCallBack = callBack;
    }

    @Override
    public void setVisibility(int visibility) {
        // The visibility is compared before super changes it, so the listener hears only real
        // changes; a change from INVISIBLE to GONE also counts and reports false.
        boolean changed = visibility != getVisibility();
        super.setVisibility(visibility);
        if (changed && visibilityListener != null) {
            visibilityListener.onVisibilityChanged(visibility == VISIBLE);
        }
    }

    // ------------------------------------------------------------------ state

    public boolean isPkRunning() {
        long now = now();
        // Running covers [start, end): with start 100 and end 400, now 399 is running and now 400
        // is not. A start of 0 passes the start check at any time.
        return !stopped && pkEndTime > 0 && now < pkEndTime && now >= pkStartTime;
    }

    /** The PK time is over and the punishment time is running. */
    public boolean isPunishing() {
        long now = now();
        // Punishment covers [end, punishEnd); when punishEnd is not after end, punishment never
        // applies.
        return !stopped && pkEndTime > 0 && now >= pkEndTime && now < punishEndTime;
    }

    /** The PK and its punishment are over (or the PK was stopped). */
    public boolean isEnded() {
        // Uses the later of the two end times; with no end time set, the PK never counts as ended
        // unless stopped.
        return stopped || (pkEndTime > 0 && now() >= Math.max(pkEndTime, punishEndTime));
    }

    /** Seconds left of the punishment (0 when not punishing). */
    public long getPkPunishTime() {
        // For example, punishEnd 460 at now 400 gives 60.
        return isPunishing() ? punishEndTime - now() : 0;
    }

    public void startTimer() {
        stopped = false;
        timerRunning = true;
        // Removing first keeps a restart from running two tick chains at once.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    /** Starts (or restarts) the PK countdown with the times last set. */
    public void startPkTimer() {
        startTimer();
    }

    /** Shows the PK and punishment times last set (after new times arrive). */
    public void refreshPkTime() {
        updateTime();
    }

    public void pauseTimer() {
        timerRunning = false;
        handler.removeCallbacks(tick);
    }

    public void resumeTimer() {
        // Resumes only when a PK end time is known and the PK was not stopped.
        if (!stopped && pkEndTime > 0) {
            startTimer();
        }
    }

    /** Ends the PK display; release also forgets the listeners. */
    public void stopPk(boolean release) {
        // Times and values stay as they are, so the bar still shows the last state; resetState
        // clears them.
        stopped = true;
        pauseTimer();
        pkStarted = false;
        // After release, no action, visibility or countdown callbacks are delivered until new ones
        // are set.
        if (release) {
            downTimeCallBack = null;
            visibilityListener = null;
            callBack = null;
        }
    }

    /** Back to no PK: values and times cleared; the stream flag as given. */
    public void resetState(boolean streamEnabled) {
        // Passes false, so the listeners survive the reset.
        stopPk(false);
        this.streamEnabled = streamEnabled;
        pkData = null;
        anchorValue = 0;
        viceValue = 0;
        pkStartTime = 0;
        pkEndTime = 0;
        punishEndTime = 0;
        intercationShown = false;
        intercationOn = false;
        following = false;
        refreshView();
    }

    public void refresh() {
        refreshView();
    }

    /** Redraws; restart also restarts the countdown. */
    public void refresh(boolean restart) {
        if (restart) {
            startTimer();
        }
        refreshView();
    }

    public void refreshView() {
        if (!built) {
            return;
        }
        float total = anchorValue + viceValue;
        // Each side gets a weight of at least 0.1, so the smaller bar never vanishes: values 99
        // and 1 give weights 0.99 and 0.1, about 91% and 9% of the width. A zero or negative total
        // gives an even split.
        float anchorWeight = total <= 0 ? 1 : Math.max(anchorValue / total, 0.1f);
        float viceWeight = total <= 0 ? 1 : Math.max(viceValue / total, 0.1f);
        ((LinearLayout.LayoutParams) anchorBar.getLayoutParams()).weight = anchorWeight;
        ((LinearLayout.LayoutParams) viceBar.getLayoutParams()).weight = viceWeight;
        // One requestLayout on anchorBar makes the parent bar remeasure, which applies both
        // changed weights.
        anchorBar.requestLayout();
        // The cast drops fractions, so 12.9 shows as 12.
        anchorValueText.setText(String.valueOf((long) anchorValue));
        viceValueText.setText(String.valueOf((long) viceValue));
        followButton.setVisibility(following ? GONE : VISIBLE);
        soundButton.setText(soundOn ? "声音开" : "声音关");
        intercationButton.setVisibility(intercationShown ? VISIBLE : GONE);
        intercationButton.setText(intercationOn ? "互动中" : "互动");
        updateTime();
    }

    private void updateTime() {
        if (!built) {
            return;
        }
        long now = now();
        if (isPkRunning()) {
            long left = pkEndTime - now;
            // For example, 125 seconds left shows as 02:05.
            timeText.setText(String.format(Locale.US, "PK %02d:%02d", left / 60, left % 60));
        } else if (isPunishing()) {
            long left = punishEndTime - now;
            timeText.setText(String.format(Locale.US, "惩罚 %02d:%02d", left / 60, left % 60));
            // Reports the remaining punishment seconds on every tick and every refreshView while
            // punishing.
            if (downTimeCallBack != null) downTimeCallBack.onDownTime(left);
        } else {
            timeText.setText(pkEndTime > 0 ? "PK结束" : "");
            // Reports 0 only while the timer runs; pauseTimer then clears timerRunning, so the 0
            // is sent once per started timer.
            if (timerRunning && isEnded()) {
                if (downTimeCallBack != null) downTimeCallBack.onDownTime(0);
                pauseTimer();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the tick chain when the view leaves the window; after reattaching, resumeTimer or
        // startTimer must be called for the countdown to run again.
        pauseTimer();
        super.onDetachedFromWindow();
    }
}
