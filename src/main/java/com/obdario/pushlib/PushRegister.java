/*
 * Picks a vendor push SDK from the ROM type that RomDetector reports and starts registration with
 * it, so the device token can end up in the shared static pushToken. Huawei uses HMS, and Honor
 * uses HMS only when the Honor SDK is unsupported and the phone runs Magic UI. Those HMS calls run
 * on background threads, Vivo writes the token from its listener, and the Meizu, Xiaomi and Oppo
 * branches leave the token for their receivers and callbacks. register returns at once, so
 * pushToken may still be null or stale when it returns.
 */
package com.obdario.pushlib;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.msp.push.HeytapPushManager;
import com.huawei.hms.aaid.HmsInstanceId;
import com.meizu.cloud.pushsdk.PushManager;
import com.obdario.pushlib.oppo.OppoPushCallback;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;
import com.xiaomi.mipush.sdk.MiPushClient;

public class PushRegister {


    public static final String TAG = "PushRegister";
    public static final String HUAWEI_APP_ID = "YOUR_HUAWEI_APP_ID";

    public static final String MEIZU_APP_ID = "YOUR_MEIZU_APP_ID";
    public static final String MEIZU_APP_KEY = "YOUR_MEIZU_APP_KEY";
    public static final String XIAOMI_APP_ID = "YOUR_XIAOMI_APP_ID";
    public static final String XIAOMI_APP_KEY = "YOUR_XIAOMI_APP_KEY";
    public static final String VIVO_APP_ID = "YOUR_VIVO_APP_ID";

    public static final String OPPO_APP_KEY = "YOUR_OPPO_APP_KEY";
    public static final String OPPO_APP_SECRET = "YOUR_OPPO_APP_SECRET";


    /**
     * Shared by this class, the vendor receivers and the background threads; volatile makes each
     * write visible to other threads, and whichever source writes last wins.
     */
    public static volatile String pushToken;

    private static PushRegister instance;

    private PushRegister() {
    }

    /**
     * Lazy singleton guarded by the class lock; the instance itself holds no state, since all
     * state lives in the static pushToken.
     */
    public static synchronized PushRegister getInstance() {
        if (instance == null) {
            instance = new PushRegister();
        }
        return instance;
    }

    /**
     * The ROM type is detected again on every call, and only the one matching branch runs; for
     * example, "others" falls to the default branch.
     */
    public void register(final Context context) {
        String romType = RomDetector.getRomType();
        switch (romType) {
            case RomDetector.ROM_EMUI:
                // HMS getToken blocks, so it runs on a new thread to keep the caller's thread,
                // possibly the UI thread, free.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            String token = HmsInstanceId.getInstance(context).getToken(HUAWEI_APP_ID, "HCM");
                            // An empty token keeps whatever value pushToken already had.
                            if (!TextUtils.isEmpty(token)) {
                                pushToken = token;
                            }
                            Log.i("HWPushMsgReceiver", "PushRegister.PUSH_TOKEN==" + pushToken);

                        } catch (Exception e) {
                            Log.i("HWPushMsgReceiver", "error==" + e.getLocalizedMessage());
                        }
                    }
                }.start();
                break;
            case RomDetector.ROM_FLYME:
                // Only starts registration; this method writes no token on this path.
                PushManager.register(context, MEIZU_APP_ID, MEIZU_APP_KEY);
                break;
            case RomDetector.ROM_MIUI:
                // Only starts registration; this method writes no token on this path.
                MiPushClient.registerPush(context, XIAOMI_APP_ID, XIAOMI_APP_KEY);
                break;
            case RomDetector.ROM_OPPO:
                // init must come before isSupportPush and register; on success the token is
                // written by OppoPushCallback.onRegister.
                HeytapPushManager.init(context,true);
                if (HeytapPushManager.isSupportPush(context)){
                    HeytapPushManager.register(context, OPPO_APP_KEY, OPPO_APP_SECRET, new OppoPushCallback());
                }
                break;
            case RomDetector.ROM_VIVO:
                // initialize must run before turnOnPush; a state of 0 means success, and only then
                // is the registration ID read into pushToken.
                if (PushClient.getInstance(context).isSupport()) {

                    try {
                        PushClient.getInstance(context).initialize();
                        PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
                            @Override
                            public void onStateChanged(int state) {
                                if (state != 0) {
                                    Log.d("Ryan", "打开push异常[" + state + "]");
                                } else {
                                    pushToken = PushClient.getInstance(context).getRegId();
                                }
                            }
                        });
                    } catch (VivoPushException e) {
                        // On failure the exception is only printed and pushToken keeps its
                        // previous value.
                        e.printStackTrace();
                    }
                }
                break;
            case RomDetector.ROM_HONOR:
                try {
                    // The Honor SDK is tried first. Without it, an HMS token is fetched only on
                    // Magic UI phones, so a non-Magic UI Honor phone gets no token here, and any
                    // exception is swallowed.
                    if (com.hihonor.push.sdk.HonorPushClient.getInstance().checkSupportHonorPush(context)) {
                        com.hihonor.push.sdk.HonorPushClient.getInstance().init(context, true);
                    } else {
                        if (!RomDetector.isHonorNonMagicUi()) {
                            // 不是荣耀非MagicUi手机时，通过HMS获取token
                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        String token = HmsInstanceId.getInstance(context).getToken(HUAWEI_APP_ID, "HCM");
                                        if (!TextUtils.isEmpty(token)) {
                                            pushToken = token;
                                        }
                                    } catch (Exception ignore) {
                                    }
                                }
                            }.start();
                        }
                    }
                } catch (Exception ignore) {

                }
                break;
            default:
                // Unrecognised ROMs have the token cleared to an empty string.
                pushToken = "";
                Log.i("HWPushMsgReceiver", "PushRegister.PUSH_TOKEN=3=" + pushToken);
                break;
        }
    }
}
