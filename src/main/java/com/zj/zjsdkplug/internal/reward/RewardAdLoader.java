/*
 * Loads a voice-read reward ad through SpeechVoiceSdk and wraps the result for the caller.
 * RewardAdLoader builds an AdSlot from the user id, an optional nickname and adInfo.resourceId,
 * starts the load, and reports success or failure to the AdRequester. Only on success does it
 * create the RewardAd that getAd returns. RewardAd shows the ad with a VoiceCallback, which
 * forwards SDK events to an AdEventListener; that listener records stats and posts numbered
 * messages to a main-thread Handler, which finally calls the ZjRedAdListener. setUserInfo must run
 * before requestAd, since the slot and the RewardAd read userId and nickname at those points.
 */
package com.zj.zjsdkplug.internal.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.xlx.speech.voicereadsdk.bean.AdSlot;
import com.xlx.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.xlx.speech.voicereadsdk.entrance.VoiceAdListener;
import com.xlx.speech.voicereadsdk.entrance.VoiceAdLoadListener;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjRedAdListener;
import com.zj.zjsdk.api.i.IRed;
import com.zj.zjsdkplug.internal.base.RedAdBase;
import com.zj.zjsdkplug.internal.listener.AdEventListener;
import com.zj.zjsdkplug.internal.loader.AdLoadCallback;
import com.zj.zjsdkplug.internal.loader.AdRequester;
import com.zj.zjsdkplug.internal.model.AdSlotInfo;
import com.zj.zjsdkplug.internal.report.ErrorReporter;
import com.zj.zjsdkplug.internal.stats.AdStats;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.android.sdk.utils.StringUtil;
import java.util.HashMap;
import java.util.Map;

public class RewardAdLoader implements VoiceAdLoadListener, AdLoadCallback<IRed> {

    public static final String EMPTY = "";

    public final Activity activity;

    public final AdRequester requester;

    public final String slotId;

    public final AdSlotInfo adInfo;

    public final ZjRedAdListener listener;

    /**
     * Null until onAdLoadSuccess runs, so getAd returns null before a successful load.
     */
    public RewardAd rewardAd;

    public String userId;

    public String nickname = null;

    public RewardAdLoader(Activity activity, AdRequester requester, String slotId, AdSlotInfo adInfo, ZjRedAdListener listener) {
        this.activity = activity;
        this.requester = requester;
        this.slotId = slotId;
        this.adInfo = adInfo;
        this.listener = listener;
    }

    @Override
    public IRed getAd() {
        return rewardAd;
    }

    /**
     * Call before requestAd; the user id is always replaced, even by null.
     */
    public void setUserInfo(String userId, String nickname) {
        this.userId = userId;
        // The nickname is only replaced by a non-empty value, so a later call with an empty
        // nickname keeps the earlier one.
        if (StringUtil.isNotEmpty(nickname)) this.nickname = nickname;
    }

    public void requestAd() {
        // A missing or finishing Activity is reported as load error 992012 without calling the
        // SDK.
        if (activity != null && !activity.isFinishing()) {
            AdSlot.Builder builder = new AdSlot.Builder()
                    .setUserId(userId)
                    .setResourceId(adInfo.resourceId);
            if (StringUtil.isNotEmpty(nickname)) builder.setNickname(nickname);
            // Anything the SDK throws while starting the load becomes error 992002, with the
            // exception's simple class name as the message, so a synchronous failure still reaches
            // the requester.
            try {
                SpeechVoiceSdk.getAdManger().loadVoiceAd(activity, builder.build(), this);
            } catch (Throwable tr) {
                Logger.error(EMPTY, EMPTY, tr);
                requester.onLoadError(adInfo, 992002, EMPTY + tr.getClass().getSimpleName(), true);
            }
        } else {
            requester.onLoadError(adInfo, 992012, EMPTY, true);
        }
    }

    @Override
    public void onAdLoadSuccess(String info) {
        // Without a requester there is nowhere to report, so the ad is not built either.
        if (requester == null) return;
        // The RewardAd is created only here, after the SDK reports a loaded ad, and it takes the
        // userId current at this moment.
        rewardAd = new RewardAd(activity, adInfo, slotId, userId, listener);
        requester.onLoadSuccess(adInfo, this);
    }

    @Override
    public void onAdLoadError(int code, String msg) {
        // Errors are forwarded and tracked only when a requester exists.
        if (requester != null) {
            requester.onLoadError(adInfo, code, msg, true);
            AdStats.trackError(adInfo, 4, code, msg);
        }
    }

    /**
     * The ad object handed to the caller; it turns SDK callbacks into ZjRedAdListener calls on the
     * main thread, while loading itself is done by the outer loader.
     */
    public static class RewardAd extends RedAdBase implements IRed {

        public final Activity activity;

        public final AdSlotInfo adInfo;

        public final ZjRedAdListener listener;

        /**
         * Set once the SDK reports the ad shown; after that, VoiceCallback drops SDK errors, so a
         * failure after display never reaches the listener.
         */
        public boolean rewarded = false;

        public RewardAd(Activity activity, AdSlotInfo adInfo, String slotId, String userId, ZjRedAdListener listener) {
            super(slotId, 9, userId);
            this.activity = activity;
            this.adInfo = adInfo;
            this.listener = listener;
            // The Handler uses the main Looper, so every ZjRedAdListener call runs on the main
            // thread whatever thread the SDK called from. Code 5 is show, 10 close, 3 error and 7
            // reward, matching the values passed to sendMessage below; other codes are ignored.
            this.handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

                @Override
                public boolean handleMessage(@NonNull Message msg) {
                    switch (msg.what) {
                        case 5:
                            if (listener != null) listener.onZjAdShow();
                            break;
                        case 10:
                            if (listener != null) listener.onZjAdClose();
                            break;
                        case 3:
                            if (listener != null) {
                                // The error defaults to 990001 with an empty message. A String obj
                                // replaces the message, and a ZjAdError obj replaces both; if
                                // reading the ZjAdError throws, the defaults stay.
                                int code = 990001;
                                String message = "";
                                if (msg.obj instanceof String) {
                                    message = (String) msg.obj;
                                } else if (msg.obj instanceof ZjAdError) {
                                    try {
                                        code = ((ZjAdError) msg.obj).getErrorCode();
                                        message = ((ZjAdError) msg.obj).getErrorMsg();
                                    } catch (Throwable ignored) {
                                    }
                                }
                                listener.onZjAdError(new ZjAdError(code, message));
                            }
                            break;
                        case 7:
                            if (listener != null) {
                                // The reward token is read from the message's Map. A null obj, a
                                // non-Map obj or a non-String value leaves the token empty, and
                                // onZjAdSuccess is still called.
                                String token = "";
                                if (msg.obj != null) {
                                    try {
                                        Object object = ((Map) msg.obj).get(EMPTY);
                                        if (object instanceof String) token = (String) object;
                                    } catch (Throwable ignored) {
                                    }
                                }
                                listener.onZjAdSuccess(token);
                            }
                            break;
                    }
                    // Returning false lets the Handler also run its own handleMessage after this
                    // callback, as Handler.Callback specifies.
                    return false;
                }
            });
            this.eventListener = new AdEventListener() {

                @Override
                public void onReward(AdSlotInfo adInfo, Map<String, Object> map) {
                    // These defaults apply when map is null or a value has the wrong type: amount
                    // 0, after 1, verify false. A failed cast stops the remaining assignments, and
                    // those values keep their defaults.
                    float amount = 0f;
                    int after = 1;
                    boolean verify = false;
                    if (map != null) {
                        try {
                            Object amt = map.get(EMPTY); //奖励数量 float
                            Object aft = map.get(EMPTY); //奖励变化量 int
                            Object vfy = map.get(EMPTY); //是否验证成功 boolean
                            if (amt != null) amount = (float) amt;
                            if (aft != null) after = (int) aft;
                            if (vfy != null) verify = (boolean) vfy;
                        } catch (Throwable ignored) {
                        }
                    }

                    // The base class handles the reward before the listener is told through
                    // message 7, which carries the same raw map the token is read from.
                    RewardAd.this.handleReward(adInfo, amount, after, verify);
                    RewardAd.this.sendMessage(handler, 7, map);
                    AdStats.track(adInfo, 3);
                }

                @Override
                public void onClose(AdSlotInfo adInfo) {
                    RewardAd.this.sendMessage(handler, 10);
                }

                @Override
                public void onShow(AdSlotInfo adInfo) {
                    // Show follows the same order: base handling first, then message 5, then
                    // stats.
                    RewardAd.this.handleShow(adInfo);
                    RewardAd.this.sendMessage(handler, 5);
                    AdStats.track(adInfo, 2);
                }

                @Override
                public void onError(AdSlotInfo adInfo, int code, String msg) {
                    // The error goes to the handler as a ZjAdError so the code and the message
                    // both reach the listener.
                    RewardAd.this.handleError(adInfo, code, msg);
                    RewardAd.this.sendMessage(handler, 3, new ZjAdError(code, msg));
                }
            };
        }

        @Override
        public void loadAd(String tik) {
            // loading is done by RewardAdLoader
        }

        @Override
        public void setNickName(String nickname) {

        }

        @Override
        public void showAd() {
            // A throw from the SDK is logged and handed to ErrorReporter with code 993002 and the
            // event listener, instead of propagating to the caller.
            try {
                SpeechVoiceSdk.getAdManger().showVoiceAd(activity, new VoiceCallback());
            } catch (Throwable tr) {
                Logger.error(EMPTY, EMPTY, tr);
                if (eventListener != null) {
                    ErrorReporter.report(tr, EMPTY, eventListener, adInfo, 993002);
                }
            }
        }

        /**
         * Adapts the SDK's VoiceAdListener to eventListener; each callback checks eventListener
         * for null first.
         */
        public class VoiceCallback implements VoiceAdListener {

            @Override
            public void onAdShow() {
                rewarded = true;
                if (eventListener != null) eventListener.onShow(adInfo);
            }

            @Override
            public void onAdClose() {
                if (eventListener != null) eventListener.onClose(adInfo);
            }

            @Override
            public void onAdError(int code) {
                if (!rewarded && eventListener != null) {
                    eventListener.onError(adInfo, code, EMPTY);
                    AdStats.trackError(adInfo, 4, code, EMPTY);
                }
            }

            @Override
            public void onRewardVerify(String meta, String source, String orderNo) {
                if (eventListener != null) {
                    HashMap<String, Object> map = new HashMap<>();
                    // Only the order number is passed on; meta and source are dropped.
                    map.put(RewardAdLoader.EMPTY, orderNo);
                    eventListener.onReward(adInfo, map);
                }
            }
        }
    }

}
