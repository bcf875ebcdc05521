package com.obdario.common.asynctask;

import com.obdario.core.callback.ChatEventCallback;
import com.obdario.live.entity.AccostInfo;
import com.obdario.user.model.UserInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the greeting for a user the screen is about to greet. Params: [userId, giftId, msgId, scene]. The
 * greeting and the user go to the screen as "accostInfo" and "userInfo" under {@link #EVENT_USER_ACCOST}, where
 * the screen sends it.
 */
public class UserAccostTask extends AsyncTask<String, Void, AccostInfo> {

    public static final int EVENT_USER_ACCOST = 15;

    private final WeakReference<ChatEventCallback> callbackRef;
    private final UserInfo userInfo;

    public UserAccostTask(ChatEventCallback callback, UserInfo userInfo) {
        this.callbackRef = new WeakReference<>(callback);
        this.userInfo = userInfo;
    }

    @Override
    protected AccostInfo doInBackground(String... params) {
        return AccostInfoTask.load(AccostInfoTask.param(params, 0), AccostInfoTask.param(params, 1),
                AccostInfoTask.param(params, 2), AccostInfoTask.param(params, 3));
    }

    @Override
    protected void onPostExecute(AccostInfo info) {
        ChatEventCallback callback = callbackRef.get();
        if (callback == null || info == null) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("accostInfo", info);
        data.put("userInfo", userInfo);
        callback.onTaskResult(EVENT_USER_ACCOST, data);
    }
}
