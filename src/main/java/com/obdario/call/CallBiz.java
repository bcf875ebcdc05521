/*
 * Static helpers that open outgoing call screens, broadcast call and network state, and route
 * incoming call signals. An incoming call first passes a check-and-record on its call id, so a
 * repeat of the same id stops there. It may then bring the app's launcher activity forward before
 * choosing a target screen from the call type, the busy state and the match-search flags.
 * Non-match calls go on through routeIncomingCall, which either launches directly, lets an
 * interceptor take the call, or posts a notification. shouldNotify and shouldPullUpCall are the
 * gates for those choices. The class keeps no state of its own and reads static flags held by
 * other classes.
 */
package com.obdario.call;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import com.rensavio.android.data.db.cache.MessageIdDao;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.im.rtc.AVChatManager;
import com.rensavio.im.data.avc.CallTypeEnum;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.utils.DeviceInfoUtils;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.manager.ChatRouter;
import com.obdario.chat.manager.ChatInterceptor;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.cache.BlockedUserCache;
import com.obdario.common.call.CallStateChecker;
import com.obdario.common.call.CallActivityProvider;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.CallPullUpUtils;
import com.obdario.common.util.ScreenUtils;
import com.obdario.common.util.NotifyUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppConfig;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.UmengTracker;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.model.service.IICallService;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.AppStartPager;
import com.weihua.interfaces.WeihuaInterface;
import com.weihua.tools.SharePreferenceHelp;

import java.util.HashMap;

public class CallBiz {
    public static final String TAG = "CallBiz";
    public static final String CALL_TYPE = "callType";
    /**
     * Extra key for the int carried by the CALLING_STATE broadcast.
     */
    public static final String CALLING_STATE = "calling_state";
    /**
     * Extra key for the int carried by the CALLING_NET_STATE broadcast.
     */
    public static final String CALLING_NET_STATE = "calling_net_state";
    /**
     * Extra key for the caller's id on the video call screen intents; the busy-path intents use
     * the same literal "called_userid".
     */
    public static final String CALLED_USER_ID = "called_userid";
    public static final String CALLED_CALL_ID = "called_callid";
    public static final String KEY_USER_INFO = "userinfo";

    /**
     * Returns true only when the SDK level is above P (API 29 or later) and
     * IICallService.foregroundState is exactly 0. For example, API 29 with state 0 gives true,
     * while API 28 gives false whatever the state. Each call rereads both values and logs the
     * outcome, so calls made at different moments can disagree.
     */
    private static boolean shouldNotify() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && IICallService.foregroundState == 0) {
            AppLogs.log(TAG, "needNotification() Q并且应用在后台， 需要触发通知拉起界面");
            return true;
        }
        AppLogs.log(TAG, "needNotification() 条件不满足,当前版本是:" + Build.VERSION.SDK_INT + "，在后台：" + IICallService.foregroundState + "，所以不需要触发通知拉起界面");
        return false;
    }

    /**
     * 发起音视频匹配 直接跳转 audioChatActivity
     */
    public static void startAudioMatchCall(UserInfo mUserInfo, boolean withFloatView) {
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context rather than from an activity. The bean here goes in as an object extra under
        // "intentBean", whereas the incoming paths pass it as JSON under "intentBeanJson".
        Intent mIntent = new Intent(ApplicationBase.instance, AudioChatActivity.class);//拉起语音页面
        AudioChatActivity.IntentBean mIntentBean = new AudioChatActivity.IntentBean();
        mIntentBean.setUserid(mUserInfo.getUserid());
        mIntentBean.setAvatar(mUserInfo.getAvatar());
        mIntentBean.setNickname(mUserInfo.getNickname());
        mIntentBean.setVoip_switch(mUserInfo.getVoip_switch());
        mIntentBean.setCallOut(true);
        mIntentBean.setFromMatch(true);
        mIntent.putExtra("intentBean", mIntentBean);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When call mode 1 is allowed, the call is placed through AVChatManager and the user id
        // must parse as a long; a non-numeric id throws NumberFormatException before the screen
        // opens. Otherwise the match starts through WeihuaInterface. In both cases the voice
        // screen is started only after the call has been placed.
        if (AVChatManager.getInstance().isCallModeAllowed(1)) {
            AVChatManager.getInstance().startCall(CallTypeEnum.AUDIO_MATCH, Long.parseLong(mUserInfo.getUserid()), null, null);
        } else {
            WeihuaInterface.startMatch(mUserInfo.getUserid(), "");
        }
        ApplicationBase.instance.startActivity(mIntent);
    }

    /** A voice call out to the user (the chat screen places it). */
    public static void startAudioCall(UserInfo mUserInfo) {
        startChatCallOut(mUserInfo);
    }

    public static void startChatCallOut(UserInfo mUserInfo) {
        // Only marks the chat screen as a call-out; the screen itself places the call. "fromOut"
        // distinguishes this path from the video variant below.
        Intent mIntent = new Intent(ApplicationBase.instance, NewChatActivity.class)
                .putExtra("userid", mUserInfo.getUserid())
                .putExtra("callout", true)
                .putExtra("fromOut", true)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationBase.instance.startActivity(mIntent);
    }

    public static void startVideoChatCallOut(UserInfo mUserInfo) {
        // Same as startChatCallOut, except that it sets "video" instead of "fromOut".
        Intent mIntent = new Intent(ApplicationBase.instance, NewChatActivity.class)
                .putExtra("userid", mUserInfo.getUserid())
                .putExtra("callout", true)
                .putExtra("video", true)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationBase.instance.startActivity(mIntent);
    }

    /**
     * 判断自动应答模式
     */
    public static boolean isAutoAnswerMode() {
        String mode = AppConfig.getString("chat_mode", "");
        // Only the exact string "auto" counts; the empty default and any other value give false.
        return !StringUtils.isEmpty(mode) && mode.equals("auto");
    }

    /**
     * Check-and-record against the message id table. The first sighting of a key saves it and
     * returns false, and any later sighting returns true. For example, "abc" gives false and is
     * stored, then "abc" again gives true. An empty key is never stored and never reported as a
     * duplicate.
     */
    private static boolean isDuplicateCall(String key) {
        if (StringUtil.isEmpty(key)) {
            return false;
        }
        if (MessageIdDao.getInstance().existsMessageId(key)) {
            return true;
        } else {
            MessageIdDao.getInstance().saveMessageId(key);
            return false;
        }
    }

    private static boolean isHandledCall(String callId) {
        // Same check-and-record as isDuplicateCall, but the store is a per-user cache chosen by
        // the "userid" string saved in shared preferences. The cache is looked up before the empty
        // check, while an empty id still returns false.
        BlockedUserCache mBlockedUserCache = BlockedUserCache.forUser(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        if (StringUtils.isEmpty(callId)) {
            return false;
        } else {
            if (mBlockedUserCache.contains(callId)) {
                return true;
            } else {
                mBlockedUserCache.add(callId);
                return false;
            }
        }
    }


    /**
     * 广播：发送呼叫状态
     */
    public static void broadcastCallingState(int state) {
        Intent mIntent = new Intent(BroadcastActions.CALLING_STATE);
        mIntent.putExtra(CALLING_STATE, state);
        ApplicationBase.instance.sendBroadcast(mIntent);
    }

    /**
     * 广播：发送网络状态
     *
     * @param state 网络状态
     */
    public static void broadcastCallingNetState(int state) {
        Intent mIntent = new Intent(BroadcastActions.CALLING_NET_STATE);
        mIntent.putExtra(CALLING_NET_STATE, state);
        ApplicationBase.instance.sendBroadcast(mIntent);
    }


    /**
     * Carries no extras; receivers only learn that a call action happened.
     */
    public static void broadcastCallAction() {
        Intent mIntent = new Intent(BroadcastActions.CALL_ACTION);
        ApplicationBase.instance.sendBroadcast(mIntent);
    }

    public static void handleIncomingCall(String userId, String callId, String callType) {
        AppLogs.log("Sam", "callType==" + callType);
        //记录通话ID
        if ("0".equals(PreferenceHelper.getInstance().getString("common_KEY_CHECK_NEW_MESSAGE_ID", "1"))
                ? isHandledCall(callId) : isDuplicateCall(callId)) {
            // A stored value of "0" selects the per-user cache, and anything else (default "1")
            // selects the message id table. Either way the first arrival of an id is recorded, and
            // later arrivals return here.
            return; // the same call id handed on again
        }
        // Set for both the audio-match and video-match types; an empty or null type leaves it
        // false, which sends the call down the ordinary path.
        boolean isAudioMatchCall = false;
        if (!StringUtils.isEmpty(callType)) {
            if (CallTypeEnum.AUDIO_MATCH.getValue().equals(callType) || CallTypeEnum.VIDEO_MATCH.getValue().equals(callType)) {
                isAudioMatchCall = true;
            }
        }
        // When no notification is needed, the launcher activity is started with a main/launcher
        // intent so that the app's task comes forward before the call screen is opened.
        if (!shouldNotify()) {
            ComponentName cn = new ComponentName(ApplicationBase.instance.getPackageName(), AppStartPager.class.getName());
            Intent launchIntent = new Intent(Intent.ACTION_MAIN).setComponent(cn);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            ApplicationBase.instance.startActivity(launchIntent);
        }
        //缘分速配 来电直接接听
        if (!isAudioMatchCall) {
            // Only the literal "video" takes the video path. Every other non-match type, including
            // an empty one, falls through to the voice screen.
            if ("video".equals(callType)) {
                Intent intent;
                // The screen state picks the target. With the screen on, the video call activity
                // opens directly as callee (role 1). With it off, the chat screen opens and
                // receives screenOn=false.
                boolean screenOn = ScreenUtils.checkScreenOn("obdario:tag_" + CallActivityProvider.getVideoCallActivity().getName());
                AppLogs.log(TAG, "screenOn:" + screenOn);
                // When a call is already in progress, the call goes to UpLoadingActivity at index
                // 2 instead of a call screen.
                if (!CallStateChecker.getInstance().isBusy()) {
                    if (screenOn) {
                        intent = new Intent(ApplicationBase.instance, CallActivityProvider.getVideoCallActivity());
                        intent.putExtra(CALLED_USER_ID, userId);
                        intent.putExtra("call_out", false);
                        intent.putExtra("role", 1);
                        intent.putExtra("KEY_CALL_ID", callId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        intent = new Intent(ApplicationBase.instance, NewChatActivity.class);//拉起视频页面
                        intent.putExtra("userid", userId);
                        intent.putExtra("screenOn", screenOn);
                        intent.putExtra("KEY_CALL_ID", callId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    routeIncomingCall(intent, userId, callType);
                } else {
                    intent = new Intent(ApplicationBase.instance, UpLoadingActivity.class);
                    intent.putExtra("index", 2);
                    intent.putExtra("call_out", false);
                    intent.putExtra("called_userid", userId);
                    intent.putExtra("KEY_CALL_ID", callId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    routeIncomingCall(intent, userId, callType);
                }
            } else {
                Intent intent = new Intent(ApplicationBase.instance, AudioChatActivity.class);//拉起语音页面
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AudioChatActivity.IntentBean mIntentBean = new AudioChatActivity.IntentBean();
                mIntentBean.setUserid(userId);
                mIntentBean.setCallId(callId);
                mIntentBean.setCallOut(false);
                // The voice screen receives its bean as a Gson JSON string, marked as incoming
                // (callOut false).
                intent.putExtra("intentBeanJson", new GsonParse().toJson(mIntentBean));
                routeIncomingCall(intent, userId, callType);
            }

        } else {
            // Match calls are handled only while a search screen is active. The voice search flag
            // is checked first, then the video matching flag.
            if (BoySearchingActivity.isSearching) {
                Intent intent = new Intent(ApplicationBase.instance, AudioChatActivity.class);//拉起语音页面
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AudioChatActivity.IntentBean mIntentBean = new AudioChatActivity.IntentBean();
                mIntentBean.setUserid(userId);
                mIntentBean.setCallId(callId);
                mIntentBean.setCallOut(false);
                mIntentBean.setFromMatch(true);
                intent.putExtra("intentBeanJson", new GsonParse().toJson(mIntentBean));
                if (shouldNotify()) {
                    NotifyUtil.showNotification(ApplicationBase.instance, intent, "面面", "收到一个语音呼叫，请打开面面接听", "chat_0x8");
                } else {
                    // In auto-answer mode the call is answered with (200, 1) before the voice
                    // screen starts. This happens only on the non-notification path.
                    if (isAutoAnswerMode()) {
                        WeihuaInterface.answerCall(200, 1);
                    }
                    ApplicationBase.instance.startActivity(intent);
                }
            } else if (BoyVideoTalkSearchingActivity.isMatching && !CallActivityProvider.isVideoCalling()) {
                if (!CallStateChecker.getInstance().isBusy()) {
                    Intent intent = new Intent(ApplicationBase.instance, CallActivityProvider.getVideoCallActivity());//拉起视频页面
                    intent.putExtra(CALLED_USER_ID, userId);
                    intent.putExtra("call_out", false);
                    intent.putExtra("role", 1);
                    intent.putExtra("fromMatch", true);
                    intent.putExtra("KEY_CALL_ID", callId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (shouldNotify()) {
                        NotifyUtil.showNotification(ApplicationBase.instance, intent, "面面", "收到一个视频呼叫，请打开面面接听", "chat_0x8");
                    } else {
                        ApplicationBase.instance.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(ApplicationBase.instance, UpLoadingActivity.class);//拉起视频页面
                    intent.putExtra("index", 2);
                    intent.putExtra("call_out", false);
                    intent.putExtra("called_userid", userId);
                    intent.putExtra("fromMatch", true);
                    intent.putExtra("KEY_CALL_ID", callId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (shouldNotify()) {
                        NotifyUtil.showNotification(ApplicationBase.instance, intent, "面面", "收到一个视频呼叫，请打开面面接听", "chat_0x8");
                    } else {
                        ApplicationBase.instance.startActivity(intent);
                    }
                }

            } else if (StringUtil.isNotEmpty(callType)) {
                if (CallTypeEnum.AUDIO_MATCH.getValue().equals(callType)) {
                    ErrorLogger.report("音视频通话", "语音速配，不在速配中收到通话信令");
                } else if (CallTypeEnum.VIDEO_MATCH.getValue().equals(callType)) {
                    ErrorLogger.report("音视频通话", "视频速配，不在速配中收到通话信令");
                }
            }

        }
    }

    /**
     * 根据来电类型和配置，拦截来电
     */
    private static void routeIncomingCall(Intent intent, String userId, String callType) {
        // Video calls pass false to launchCall and all other types pass true. In both branches,
        // when pull-up is allowed the call launches directly and skips the interceptor and the
        // notification. Otherwise the interceptor may consume it, then a notification is shown if
        // needed, and only after that does it launch.
        if ("video".equals(callType)) {
            if (shouldPullUpCall()) {
                ChatRouter.getInstance().launchCall(ApplicationBase.instance, userId, intent, false);
            } else {
                if (ChatInterceptor.getInstance().intercept(userId, callType, intent)) {
                    return;
                }
                if (shouldNotify()) {
                    NotifyUtil.showNotification(ApplicationBase.instance, intent, "面面", "收到一个视频呼叫，请打开面面接听", "chat_0x8");
                    return;
                }
                ChatRouter.getInstance().launchCall(ApplicationBase.instance, userId, intent, false);
            }
        } else {
            if (shouldPullUpCall()) {
                ChatRouter.getInstance().launchCall(ApplicationBase.instance, userId, intent, true);
            } else {
                if (ChatInterceptor.getInstance().intercept(userId, callType, intent)) {
                    return;
                }
                if (shouldNotify()) {
                    NotifyUtil.showNotification(ApplicationBase.instance, intent, "面面", "收到一个语音呼叫，请打开面面接听", "chat_0x8");
                    return;
                }
                ChatRouter.getInstance().launchCall(ApplicationBase.instance, userId, intent, true);
            }
        }
    }

    /**
     * Q版本后台限制拉起逻辑
     */
    private static boolean shouldPullUpCall() {
        // Pull-up is off unless the app setting is exactly "1".
        if (!"1".equals(ApplicationBase.getAppSetting().getCall_pullup())) {
            return false;
        }
        // On API 29 and later with low-background set, the answer is whatever
        // CallPullUpUtils.canPullUp returns. For example, setting "1", API 29, low background and
        // canPullUp false give false.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && DeviceInfoUtils.getInstance().isLowBackground()) {
            if (CallPullUpUtils.canPullUp()) {
                return true;
            } else {
                return false;
            }
        }
        // On API 28 and below with low-background set, an analytics event is logged and pull-up is
        // still allowed. Every other case with the setting on returns true.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && DeviceInfoUtils.getInstance().isLowBackground()) {
            HashMap<String, Object> row = new HashMap<>();
            row.put("is_low_background", "1");
            UmengTracker.onEvent(UmengTracker.EVENT_LOW_BACKGROUND, row);
            return true;
        }
        return true;
    }
}
