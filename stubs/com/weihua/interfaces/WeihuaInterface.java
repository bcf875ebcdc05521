/*
 * Stand-in for the Weihua voice-call SDK entry point (com.weihua.interfaces.WeihuaInterface). The SDK's
 * servers and SIP stack can't run here: calls are signalled through SipManager's connection to the app's server
 * (startMatch invites, answerCall and endCall tell the other side) but carry no sound, ring calls change nothing
 * audible, and the send-status callback is kept. Messages and call signals for the signed-in user arrive through
 * SipManager's connection and go to the receive callback the app registers.
 */
package com.weihua.interfaces;

import android.app.ActivityManager;
import android.content.Context;

import com.weihua.service.CommonService;
import com.weihua.tools.ContextHolder;
import com.weilingkeji.sip.SipManager;

import java.util.List;

public class WeihuaInterface {
    private static String appId = "";
    private static String appKey = "";
    private static String loginName = "";
    private static String loginToken = "";
    private static String loginUserId = "";
    private static boolean micMute;
    private static RecevierMessageInterface messageCallback;
    private static RecevierMessageInterface receiveCallback;

    public static void init(Context context, String id, String key) {
        ContextHolder.set(context);
        appId = id == null ? "" : id;
        appKey = key == null ? "" : key;
        CommonService.startServiceState = appId.isEmpty() ? "0" : "1";
    }

    /** True when the app's call service (IICallService) is not running and should be started. */
    public static boolean checkIICallService() {
        Context context = ContextHolder.get();
        if (context == null) {
            return true;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return true;
        }
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service != null && info.service.getClassName().endsWith("IICallService")) {
                    return false;
                }
            }
        }
        return true;
    }

    public static void loginSip(String userName, String token, String userId) {
        loginName = userName == null ? "" : userName;
        loginToken = token == null ? "" : token;
        loginUserId = userId == null ? "" : userId;
        SipManager.account(loginUserId, loginToken);
        SipManager.getInstance().loginSip();
    }

    public static void loginOut(boolean clearAccount) {
        SipManager.getInstance().logoutSip();
        if (clearAccount) {
            SipManager.account("", "");
            loginName = "";
            loginToken = "";
            loginUserId = "";
        }
    }

    public static void netChange() {
        if (!loginUserId.isEmpty() && !SipManager.getInstance().checkIsOnLine()) {
            SipManager.getInstance().loginSip();
        }
    }

    public static void setMessageCallback(RecevierMessageInterface callback) {
        messageCallback = callback;
    }

    public static RecevierMessageInterface getMessageCallback() {
        return messageCallback;
    }

    /** The app's callback for the messages that arrive for the signed-in user. */
    public static void setReceiveMessageCallback(RecevierMessageInterface callback) {
        receiveCallback = callback;
    }

    public static RecevierMessageInterface getReceiveMessageCallback() {
        return receiveCallback;
    }

    /** Starts a voice call to the user; false while no one is signed in. */
    public static boolean startMatch(String userId, String type) {
        return SipManager.getInstance().invite(userId, "audio");
    }

    public static void answerCall(int code, int mediaType) {
        SipManager.getInstance().answer(code);
    }

    public static void videoAnswerCall(int code, int mediaType) {
        answerCall(code, mediaType);
    }

    public static void endCall(int mediaType) {
        SipManager.getInstance().hangUp();
    }

    public static void setMicMute(boolean mute) {
        micMute = mute;
    }

    public static boolean isMicMute() {
        return micMute;
    }

    /** Ring tone of the given call type; there is no call audio here. */
    public static void playVoice(int type) {
    }

    public static void stopVoice(int type) {
    }
}
