/*
 * Compares the current channel with the one last reported for this user and, only when they
 * differ, posts it with a cached value on a new thread, remembering it once the server accepts.
 */
package com.obdario.common.asynctask;

import com.obdario.common.util.ChannelUtil;
import com.obdario.common.util.CommonUtils;
import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;

import org.json.JSONObject;

/** Tells the server which channel the app came from, once per user and channel. */
public final class ChannelAsyncTask {

    public static final String PATH = "/channel.php";
    public static final String KEY_REPORTED = "common_key_channel_reported_";

    private ChannelAsyncTask() {
    }

    public static void updateChannel() {
        final String userId = UserManager.getInstance().getUserId();
        final String channel = ChannelUtil.getChannel();
        // The key holds the user id, so another user on the same device reports again.
        final String key = KEY_REPORTED + userId;
        if (channel.equals(PreferenceHelper.getInstance().getString(key, ""))) {
            return;
        }
        new Thread(() -> {
            JSONObject json = CommonUtils.request(PATH, new ApiModels.ParamBuilder().add("channel", channel)
                    .add("did", CommonUtils.getCachedValue()));
            // errno defaults to -1 here, so an answer without it counts as failure and, like no
            // answer, stores nothing, so the next call tries again.
            if (json != null && json.optInt("errno", -1) == 0) {
                PreferenceHelper.getInstance().putString(key, channel);
            }
        }, "ChannelAsyncTask").start();
    }
}
