package com.obdario.common.asynctask;

import com.obdario.core.callback.ChatEventCallback;
import com.obdario.live.entity.AccostInfo;
import com.obdario.nearby.entity.UserBaseInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the greeting for a user of the nearby list the user is about to greet. Params: [userId, giftId, msgId,
 * scene]. The user and the greeting go to the list as "info" and "accostInfo" under {@link #EVENT}.
 */
public class UserActionTask extends AsyncTask<String, Void, AccostInfo> {

    public static final int EVENT = 111;

    private final WeakReference<ChatEventCallback> callbackRef;
    private final UserBaseInfo info;

    public UserActionTask(ChatEventCallback callback, UserBaseInfo info) {
        this.callbackRef = new WeakReference<>(callback);
        this.info = info;
    }

    @Override
    protected AccostInfo doInBackground(String... params) {
        return AccostInfoTask.load(AccostInfoTask.param(params, 0), AccostInfoTask.param(params, 1),
                AccostInfoTask.param(params, 2), AccostInfoTask.param(params, 3));
    }

    @Override
    protected void onPostExecute(AccostInfo accostInfo) {
        ChatEventCallback callback = callbackRef.get();
        if (callback == null || accostInfo == null) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("info", info);
        data.put("accostInfo", accostInfo);
        callback.onTaskResult(EVENT, data);
    }
}
