package com.obdario.base.report;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.helper.ChatLogReporter;
import com.obdario.common.util.DensityUtils;
import com.obdario.live.entity.LiveGift;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.user.model.UserInfo;
import com.obdario.userdata.cache.UserInfoCache;
import com.rensavio.android.sdk.config.base.SdkConfig;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;

/**
 * Tells the server and the app's own screens what the user is doing: app foreground/background,
 * location and sign-in presence, call state, gifts to animate, message and profile changes.
 * Server reports go through ServerConfig off the main thread; screen updates are broadcasts of
 * BroadcastActions that the screens already listen to.
 */
public final class ActivityReporter {

    /** Gift animation came from the gift detail screen. */
    public static final int GIFT_FROM_DETAIL = 1;
    /** Gift animation came from a received chat message. */
    public static final int GIFT_FROM_CHAT = 2;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** User the current call is with ("" when none). */
    private static volatile String callTarget = "";
    /** Whether the current call was answered. */
    private static volatile boolean callAnswered;
    /** Seconds counted by notifyCountdown since the last call state change. */
    private static volatile int countdownTicks;

    private ActivityReporter() {
    }

    // ------------------------------------------------------------------ app state and presence

    /** Reports the app's current state (foreground or background) as Android gives it. */
    public static void report(Context context) {
        reportState(DensityUtils.isInForeground(context) ? "foreground" : "background");
    }

    /** Reports that the app went to the background. */
    public static void reportBackground(Context context) {
        reportState("background");
    }

    private static void reportState(String state) {
        post("/app_state.php", new ApiModels.ParamBuilder().add("state", state));
    }

    /** Reports the signed-in user's presence with the last saved location. */
    public static void report() {
        String lat = PreferenceHelper.getInstance().getString("common_key_latitude", "");
        String lng = PreferenceHelper.getInstance().getString("common_key_longitude", "");
        post("/active_report.php", new ApiModels.ParamBuilder().add("latitude", lat).add("longitude", lng));
    }

    /** Reports where an intimacy increment came from (the answer's fromid and increment). */
    public static void report(String fromId, String increment) {
        post("/intimacy_report.php", new ApiModels.ParamBuilder().add("fromid", fromId).add("increment", increment));
    }

    /** Asks the main tabs to refresh their badges (mall, membership, task changes). */
    public static void refresh() {
        sendBroadcast(new Intent(BroadcastActions.ACTION_MAIN_TAB_REFRESH));
    }

    /** Saves the edited profile and tells the screens showing the user to refresh. */
    public static void syncUserInfo(Context context, UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        new UserInfoCache().save(userInfo);
        Intent intent = new Intent(BroadcastActions.ACTION_REFRESH_USER_DETAIL);
        intent.putExtra("userid", userInfo.getUserid());
        sendBroadcast(intent);
        post("/user_sync.php", new ApiModels.ParamBuilder().add("userinfo", new Gson().toJson(userInfo)));
    }

    // ------------------------------------------------------------------ calls

    /** Ends the call with target (or the current one for ""): reports it and clears the call state. */
    public static void report(String target) {
        reportCallEnd(target);
    }

    /** Reports the end of the call with target ("" for the current one) and clears the call state. */
    public static void reportCallEnd(String target) {
        String who = target == null || target.isEmpty() ? callTarget : target;
        boolean answered = callAnswered;
        int seconds = countdownTicks;
        setCallTarget("");
        post("/call_end.php", new ApiModels.ParamBuilder()
                .add("targetid", who).add("answered", answered ? "1" : "0").add("seconds", seconds));
    }

    /** Sets the user of the current call ("" clears the call state). */
    public static void setCallTarget(String target) {
        callTarget = target == null ? "" : target;
        callAnswered = false;
        countdownTicks = 0;
    }

    public static String getCallTarget() {
        return callTarget;
    }

    /** Marks the current call as answered. */
    public static void markCallAnswered() {
        callAnswered = true;
        countdownTicks = 0;
    }

    public static boolean isCallAnswered() {
        return callAnswered;
    }

    /** One second of a countdown passed; tells the chat screens to redraw their timers. */
    public static void notifyCountdown() {
        countdownTicks++;
        sendBroadcast(new Intent(BroadcastActions.TIMER_REFRESH));
    }

    public static int getCountdownTicks() {
        return countdownTicks;
    }

    // ------------------------------------------------------------------ gifts and messages

    /** Shows the animation of a gift (image, count) where gifts are animated; from: GIFT_FROM_*. */
    public static void report(String image, String count, int from) {
        LiveGift gift = new LiveGift();
        gift.setImage(image);
        gift.setGiftNum(count);
        gift.setGiftCount(count);
        gift.setAnim_type("1");
        Intent intent = new Intent(BroadcastActions.ACTION_GIFT_ANIMATION);
        intent.putExtra("live_gift_for_animation", gift);
        intent.putExtra("from", from);
        sendBroadcast(intent);
    }

    public static void reportGift(String image, String count, int from) {
        report(image, count, from);
    }

    /** Shows a sent gift's message in the room that is open. */
    public static void postGiftMessage(ChatMessage message) {
        if (message == null) {
            return;
        }
        Intent intent = new Intent(BroadcastActions.ACTION_GIFT_MESSAGE);
        intent.putExtra("chat_message", message);
        sendBroadcast(intent);
    }

    /** Sends a gift message to its receiver and shows it in the open room. */
    public static void send(ChatMessage message) {
        if (message == null) {
            return;
        }
        ChatLogReporter.sendMessage("gift", message.getBody(), message.getToUserid());
        postGiftMessage(message);
    }

    /** A message was stored locally: the recent message list refreshes. */
    public static void report(ChatMessage message) {
        if (message == null) {
            return;
        }
        Intent intent = new Intent(BroadcastActions.ACTION_REFRESH_RECENT_MESSAGE);
        intent.putExtra("chat_message", message);
        sendBroadcast(intent);
    }

    /** Adds an emoji (by url) to the user's collected emojis and tells the emoji panels. */
    public static void collectEmoji(String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        post("/emoji_collect.php", new ApiModels.ParamBuilder().add("url", url));
        Intent intent = new Intent(BroadcastActions.ACTION_EMOJI_UPDATE);
        intent.putExtra("url", url);
        sendBroadcast(intent);
    }

    // ------------------------------------------------------------------ helpers

    /** Shows a short toast on the main thread. */
    public static void showToast(final String text) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(text);
            }
        });
    }

    /** Sends an app broadcast through the application context. */
    public static void sendBroadcast(Intent intent) {
        android.app.Application app = SdkConfig.getApplication();
        if (app != null && intent != null) {
            app.sendBroadcast(intent);
        }
    }

    private static void post(final String path, final ApiModels.ParamBuilder params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ServerConfig.post(path, params);
            }
        }, "activity-report").start();
    }
}
