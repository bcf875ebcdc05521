/*
 * The instance is created lazily with double-checked locking, and every member is synchronized on
 * it, so the three session fields change together. startCall checks, in order, the user id,
 * whether a call is running and the application context. Each failed check reaches the callback as
 * an ErrorItem, and only after all three pass are the fields set and the screen started. isInCall
 * combines the session's user id with RTCStreamingActivity's streaming flag. stop clears the
 * fields before asking the current call screen to end.
 */
package com.obdario.voip.session;

import android.content.Context;
import android.content.Intent;

import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.common.call.CallActivityResolver;
import com.rensavio.android.sdk.config.base.SdkConfig;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.service.callback.ModuleCallback;

/**
 * The outgoing video call started from another module: one session at a time. startCall opens
 * the video call screen for the user (role 2, call_out) and answers with the user id; a call
 * already running is refused. stop() ends the session and the call screen.
 */
public class CallSessionManager {

    private static volatile CallSessionManager instance;

    private String userId;
    private String nickname;
    private String avatar;

    private CallSessionManager() {
    }

    public static CallSessionManager getInstance() {
        if (instance == null) {
            synchronized (CallSessionManager.class) {
                if (instance == null) {
                    instance = new CallSessionManager();
                }
            }
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public synchronized void startCall(String userId, String nickname, String avatar, ModuleCallback callback) {
        if (userId == null || userId.isEmpty()) {
            if (callback != null) {
                callback.onError(new ErrorItem(-1, "no user to call"));
            }
            return;
        }
        // Code -2 marks a busy line, apart from the -1 input and context failures; an open session
        // and a streaming screen both count as busy.
        if (isInCall()) {
            if (callback != null) {
                callback.onError(new ErrorItem(-2, "通话中"));
            }
            return;
        }
        Context context = SdkConfig.getApplication();
        if (context == null) {
            if (callback != null) {
                callback.onError(new ErrorItem(-1, "no context"));
            }
            return;
        }
        // Set before the screen opens, so isInCall reports busy as soon as startCall returns,
        // until stop() clears them.
        this.userId = userId;
        this.nickname = nickname;
        this.avatar = avatar;
        Intent intent = new Intent(context, CallActivityResolver.getVideoCallActivity());
        // Starting an activity from the application context rather than an activity needs the
        // new-task flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("role", 2);
        intent.putExtra("call_out", true);
        intent.putExtra("called_userid", userId);
        intent.putExtra("nickname", nickname);
        intent.putExtra("avatar", avatar);
        context.startActivity(intent);
        if (callback != null) {
            callback.onSuccess(userId);
        }
    }

    /** True while a session is open or a call screen is streaming. */
    public synchronized boolean isInCall() {
        // Either source alone keeps this true; for example, a session whose screen is not
        // streaming still refuses a second startCall.
        return userId != null || RTCStreamingActivity.isStreaming;
    }

    public synchronized String getUserId() {
        return userId;
    }

    public synchronized String getNickname() {
        return nickname;
    }

    public synchronized String getAvatar() {
        return avatar;
    }

    public synchronized void stop() {
        userId = null;
        nickname = null;
        avatar = null;
        RTCStreamingActivity screen = RTCStreamingActivity.currentInstance;
        if (screen != null) {
            screen.endCall();
        }
    }
}
