package com.obdario.common.call;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.obdario.call.helper.PingHelper;
import com.obdario.chat.data.VideoCallBean;
import com.obdario.chat.utils.CallMessageHandler;
import com.obdario.chat.view.dialog.AVChatNoMoneyDialog;
import com.obdario.common.AppStateManager;
import com.obdario.common.interfaces.LiveEventListener;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.streaming.entity.LiveRoomEntity;
import com.obdario.user.model.UserInfo;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;

import java.util.Locale;

/**
 * The video call in progress, kept apart from its screen so that the call survives while it is minimised to the
 * floating window: who is called, the call's data (from the screen's intent), its room, the talk timer, a gift
 * that arrived while the screen was away, camera switching and the engine in use. Also names the screen that
 * shows video calls. There is at most one video call at a time; release() ends it.
 */
public final class CallActivityProvider {

    /** The screen of video calls. */
    public static final String VIDEO_CALL_ACTIVITY = "com.obdario.chat.activity.VideoChatActivity";
    /** Server setting naming the video engine: "rtc" (default) or "avc". */
    public static final String KEY_VIDEO_ENGINE = "common_key_video_engine";

    /** The talk timer: seconds talked so far. */
    public static class TalkTimer extends PingHelper {
        public volatile int talkSeconds;
    }

    private static final CallActivityProvider INSTANCE = new CallActivityProvider();

    private final Handler main = new Handler(Looper.getMainLooper());

    private Context context;
    private VideoCallBean videoCall;
    private CallMessageHandler messageHandler;
    private UserInfo callUser;
    private LiveRoomEntity liveRoom = new LiveRoomEntity();
    private LiveEventListener liveListener;
    private AVChatNoMoneyDialog noMoneyDialog;
    private LiveGift pendingGift;
    private boolean hasPendingGift;
    private TalkTimer callTimer;
    private Runnable tick;
    private volatile boolean talking;
    private volatile boolean inCall;
    private volatile boolean smallMode;
    private volatile boolean inFloatWindow;
    private boolean cameraSwitched;
    private long cameraSwitchTime;
    private long cameraStateChangeTime;
    private int tipsShownCount;
    private boolean talkingLayoutShown;

    private CallActivityProvider() {
    }

    public static CallActivityProvider getInstance() {
        return INSTANCE;
    }

    // ------------------------------------------------------------------ the call screen

    /** The screen video calls are shown on. */
    public static Class<?> getVideoCallActivity() {
        try {
            return Class.forName(VIDEO_CALL_ACTIVITY);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("video call screen missing: " + VIDEO_CALL_ACTIVITY, e);
        }
    }

    public static Class<?> getCallActivityClass() {
        return getVideoCallActivity();
    }

    /** A video call is going on (ringing or talking). */
    public static boolean isInCall() {
        return INSTANCE.inCall;
    }

    /** A video call is going on. */
    public static boolean isVideoCalling() {
        return INSTANCE.inCall;
    }

    /** The video call is shown in the floating window, not on its screen. */
    public static boolean isCallMinimized() {
        return INSTANCE.inCall && INSTANCE.inFloatWindow;
    }

    /** The app may draw the floating window (overlay permission). */
    public static boolean isFloatWindowEnabled() {
        Context c = AppStateManager.getInstance().getContext();
        if (c == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(c);
    }

    // ------------------------------------------------------------------ session

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return context != null ? context : AppStateManager.getInstance().getContext();
    }

    /** A new call from the screen's intent: who calls whom, the role, whether it comes from matching. */
    public void initFromIntent(Intent intent) {
        stopTalkTimer();
        VideoCallBean bean = new VideoCallBean();
        bean.setCallOut(intent.getBooleanExtra("call_out", false));
        bean.setFromMatch(intent.getBooleanExtra("fromMatch", false));
        bean.setmRole(intent.getIntExtra("role", -1));
        String userId = intent.getStringExtra("called_userid");
        bean.setCallingUserid(userId == null ? "" : userId);
        Object user = intent.getSerializableExtra("userinfo");
        if (user instanceof UserInfo) {
            callUser = (UserInfo) user;
        } else {
            callUser = null;
        }
        videoCall = bean;
        liveRoom = new LiveRoomEntity();
        smallMode = false;
        inFloatWindow = false;
        talking = false;
        talkingLayoutShown = false;
        tipsShownCount = 0;
        cameraSwitched = false;
        hasPendingGift = false;
        pendingGift = null;
        setInCall(true);
    }

    public VideoCallBean getVideoCall() {
        return videoCall;
    }

    public CallMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setMessageHandler(CallMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public UserInfo getCallUser() {
        return callUser;
    }

    public void setCallUser(UserInfo callUser) {
        this.callUser = callUser;
    }

    public LiveRoomEntity getLiveRoom() {
        if (liveRoom == null) {
            liveRoom = new LiveRoomEntity();
        }
        return liveRoom;
    }

    public void setLiveRoom(LiveRoomEntity liveRoom) {
        this.liveRoom = liveRoom;
        LiveEventListener l = liveListener;
        if (l != null && liveRoom != null && liveRoom.roomid != null && !liveRoom.roomid.isEmpty()) {
            l.onRoomReady();
        }
    }

    public void setLiveListener(LiveEventListener liveListener) {
        this.liveListener = liveListener;
    }

    public LiveEventListener getLiveListener() {
        return liveListener;
    }

    public AVChatNoMoneyDialog getNoMoneyDialog() {
        return noMoneyDialog;
    }

    public void setNoMoneyDialog(AVChatNoMoneyDialog noMoneyDialog) {
        this.noMoneyDialog = noMoneyDialog;
    }

    /** The call is talking (connected). */
    public void setTalking(boolean talking) {
        this.talking = talking;
        if (talking) {
            setInCall(true);
            LiveEventListener l = liveListener;
            if (l != null) {
                l.onStart();
            }
        }
    }

    public boolean isTalking() {
        return talking;
    }

    public boolean isVideoCall() {
        return videoCall != null;
    }

    /** The screen came back from the floating window. */
    public void setSmallMode(boolean smallMode) {
        this.smallMode = smallMode;
        if (smallMode) {
            inFloatWindow = false;
        }
    }

    public boolean isSmallMode() {
        return smallMode;
    }

    /** The call may go to the floating window: connected, not a match call, and overlays allowed. */
    public boolean canMinimize() {
        VideoCallBean bean = videoCall;
        boolean fromMatch = bean != null && bean.isFromMatch();
        return inCall && talking && !fromMatch && isFloatWindowEnabled();
    }

    /** The screen leaves; the call goes on in the floating window. */
    public void showFloatWindow() {
        if (inCall) {
            inFloatWindow = true;
        }
    }

    public boolean isInFloatWindow() {
        return inFloatWindow;
    }

    // ------------------------------------------------------------------ engine

    public boolean useRtcEngine() {
        return !useAvcEngine();
    }

    public boolean useAvcEngine() {
        return "avc".equalsIgnoreCase(PreferenceHelper.getInstance().getString(KEY_VIDEO_ENGINE, "rtc"));
    }

    // ------------------------------------------------------------------ camera

    public boolean isCameraSwitched() {
        return cameraSwitched;
    }

    public void setCameraSwitched(boolean cameraSwitched) {
        this.cameraSwitched = cameraSwitched;
    }

    public long getCameraSwitchTime() {
        return cameraSwitchTime;
    }

    public void setCameraSwitchTime(long cameraSwitchTime) {
        this.cameraSwitchTime = cameraSwitchTime;
    }

    /** The local camera was turned on or off. */
    public void onCameraStateChanged() {
        cameraStateChangeTime = System.currentTimeMillis();
    }

    public long getCameraStateChangeTime() {
        return cameraStateChangeTime;
    }

    // ------------------------------------------------------------------ gifts and tips

    /** A gift arrived while the screen was away; it is played when the screen is back. */
    public void setPendingGift(LiveGift gift) {
        this.pendingGift = gift;
        this.hasPendingGift = gift != null;
        LiveEventListener l = liveListener;
        if (l != null && gift != null) {
            l.onGiftReceived(gift);
        }
    }

    public LiveGift getPendingGift() {
        return pendingGift;
    }

    public boolean hasPendingGift() {
        return hasPendingGift;
    }

    public void setHasPendingGift(boolean hasPendingGift) {
        this.hasPendingGift = hasPendingGift;
        if (!hasPendingGift) {
            pendingGift = null;
        }
    }

    /** A tip dialog was shown during the call. */
    public void onTipsShown() {
        tipsShownCount++;
    }

    public int getTipsShownCount() {
        return tipsShownCount;
    }

    /** The talking layout (both videos) is on screen. */
    public void onTalkingLayoutShown() {
        talkingLayoutShown = true;
    }

    public boolean isTalkingLayoutShown() {
        return talkingLayoutShown;
    }

    // ------------------------------------------------------------------ talk timer

    public TalkTimer getCallTimer() {
        return callTimer;
    }

    /** Starts counting the talk time; the listener gets "mm:ss" (or "h:mm:ss") every second. */
    public void startTalkTimer() {
        stopTalkTimer();
        final TalkTimer timer = new TalkTimer();
        callTimer = timer;
        tick = new Runnable() {
            @Override
            public void run() {
                if (callTimer != timer) {
                    return;
                }
                timer.talkSeconds++;
                LiveEventListener l = liveListener;
                if (l != null) {
                    l.onTimeUpdate(formatTime(timer.talkSeconds));
                }
                main.postDelayed(this, 1000L);
            }
        };
        main.postDelayed(tick, 1000L);
    }

    private void stopTalkTimer() {
        if (tick != null) {
            main.removeCallbacks(tick);
            tick = null;
        }
    }

    public static String formatTime(long seconds) {
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    // ------------------------------------------------------------------ end

    /** The call has ended: everything about it is dropped. */
    public void release() {
        stopTalkTimer();
        callTimer = null;
        videoCall = null;
        messageHandler = null;
        callUser = null;
        liveRoom = new LiveRoomEntity();
        liveListener = null;
        noMoneyDialog = null;
        pendingGift = null;
        hasPendingGift = false;
        talking = false;
        smallMode = false;
        inFloatWindow = false;
        cameraSwitched = false;
        setInCall(false);
    }

    private void setInCall(boolean inCall) {
        this.inCall = inCall;
        CallManager.getInstance().setVideoCallActive(inCall);
    }
}
