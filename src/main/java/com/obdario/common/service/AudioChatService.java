package com.obdario.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.bus.EventBus2;
import com.obdario.common.call.CallActivityProvider;
import com.obdario.common.call.CallManager;
import com.obdario.common.model.bean.AVTimeData;
import com.obdario.common.model.bean.EventMsg;
import com.rensavio.im.rtc.AVChatManager;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.weihua.interfaces.WeihuaInterface;

import java.io.Serializable;
import java.lang.reflect.Method;

/**
 * Keeps a voice call going while its screen is away (minimised or in the floating window). The call screen
 * starts it with the call ("intentBean") and binds to it; it places a call out through the call SDK; it counts the talk time while the call is connected
 * and records how the call ended in the conversation. The prices and the user's coins of the current call are
 * kept here for the chat and gift screens. The talk time goes to the call screen every second.
 */
public class AudioChatService extends Service {

    /** The user's coins as last told by the server. */
    public static String goldcoin = "";
    /** Price of a minute of call, and of a chat message, for the current partner. */
    public static String callPrice = "";
    public static String chatPrice = "";
    /** "1" while a call is being set up, "0" otherwise. */
    public static String callingState = "0";
    /** "1" while a call is going on, "0" otherwise. */
    public static String callStatus = "0";
    public static boolean isRunning;

    /** The voice call screen, which gets the talk time every second as EVENT_TALK_TIME with an AVTimeData. */
    public static final String CALL_SCREEN = "com.obdario.chat.activity.AudioChatActivity";
    public static final int EVENT_TALK_TIME = 10001;

    /** Gives the bound screen the service. */
    public class LocalBinder extends Binder {
        public AudioChatService getService() {
            return AudioChatService.this;
        }
    }

    /** The talk time of the call: seconds the call has been connected. */
    public static class CallTimer {
        public volatile int seconds;
    }

    /** Tells how the call ended and keeps the call's message id. */
    public class CallMessenger {
        private final String msgId;
        private final String userId;
        private volatile boolean finished;

        CallMessenger(String userId) {
            this.userId = userId == null ? "" : userId;
            this.msgId = UserManager.getInstance().getUserId() + System.currentTimeMillis();
        }

        public String getMsgId() {
            return msgId;
        }

        public String getUserId() {
            return userId;
        }

        /** The user turned the incoming call down (reject) or it timed out. */
        public void sendReject(boolean reject) {
            record(reject ? "已拒绝" : "未接听");
        }

        /** The user's own call was cancelled before it was answered. */
        public void sendCancel(boolean byUser) {
            record(byUser ? "已取消" : "对方无应答");
        }

        /** The connected call was hung up after talkTime. */
        public void sendHangup(String talkTime) {
            finished = true;
            callStatus = "0";
        }

        /** The call screen is done with the call. */
        public void finishCall(Serializable bean) {
            finished = true;
            callStatus = "0";
            callingState = "0";
            stopTimer();
        }

        public boolean isFinished() {
            return finished;
        }

        private void record(String text) {
            if (finished || userId.isEmpty()) {
                finished = true;
                return;
            }
            finished = true;
            callStatus = "0";
            ChatMessageUtils.sendCallMessage(userId, ChatMessageUtils.STATE_CALL_ENDED, text);
        }
    }

    private final LocalBinder binder = new LocalBinder();
    private final Handler main = new Handler(Looper.getMainLooper());
    private CallMessenger callMessenger;
    private CallTimer callTimer;
    private Runnable tick;

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("intentBean")) {
            Object bean = intent.getSerializableExtra("intentBean");
            callMessenger = new CallMessenger(read(bean, "getUserid"));
            callingState = "1";
            callStatus = "1";
            startTimer();
            if ("true".equals(read(bean, "isCallOut")) && !"true".equals(read(bean, "isFromMatch"))) {
                // the call out is placed here (a match call is placed before its screen opens); the screen shows
                // "calling" (1) or the failure (0)
                boolean placed = WeihuaInterface.startMatch(read(bean, "getUserid"), "");
                EventBus2.getInstance().post(CALL_SCREEN, new EventMsg<>(placed ? 1 : 0, null));
            }
        }
        return START_NOT_STICKY;
    }

    /** A string property of the call bean (its getter), "" when it has none. */
    private static String read(Object bean, String getter) {
        if (bean == null) {
            return "";
        }
        try {
            Method m = bean.getClass().getMethod(getter);
            Object v = m.invoke(bean);
            return v == null ? "" : String.valueOf(v);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return "";
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** The call's messenger (one for an unknown partner until the call screen has started the service). */
    public CallMessenger getCallMessenger() {
        if (callMessenger == null) {
            callMessenger = new CallMessenger("");
        }
        return callMessenger;
    }

    public CallTimer getCallTimer() {
        return callTimer;
    }

    private void startTimer() {
        stopTimer();
        final CallTimer timer = new CallTimer();
        callTimer = timer;
        tick = new Runnable() {
            @Override
            public void run() {
                if (callTimer != timer) {
                    return;
                }
                if (CallManager.getInstance().isCallActive() && AVChatManager.getInstance().isTalking()) {
                    timer.seconds++;
                    EventBus2.getInstance().post(CALL_SCREEN, new EventMsg<>(EVENT_TALK_TIME,
                            new AVTimeData(timer.seconds, CallActivityProvider.formatTime(timer.seconds))));
                }
                main.postDelayed(this, 1000L);
            }
        };
        main.postDelayed(tick, 1000L);
    }

    private void stopTimer() {
        if (tick != null) {
            main.removeCallbacks(tick);
            tick = null;
        }
    }

    @Override
    public void onDestroy() {
        stopTimer();
        isRunning = false;
        callingState = "0";
        callStatus = "0";
        super.onDestroy();
    }
}
