package com.obdario.common.asynctask;

import com.obdario.core.callback.ChatEventCallback;
import com.obdario.live.entity.AccostInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the greeting gift the chat offers to send to the partner. Params: [userId, cpInfo, nickname, scene, ...].
 * The greeting goes to the screen as "accostInfo" under {@link #EVENT}.
 */
public class SendGiftTask extends AsyncTask<String, Void, AccostInfo> {

    public static final int EVENT = 1999;

    private final WeakReference<ChatEventCallback> callbackRef;

    public SendGiftTask(ChatEventCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    public void start(String[] params) {
        executeTask(params);
    }

    @Override
    protected AccostInfo doInBackground(String... params) {
        return AccostInfoTask.load(AccostInfoTask.param(params, 0), "", "", AccostInfoTask.param(params, 3));
    }

    @Override
    protected void onPostExecute(AccostInfo info) {
        ChatEventCallback callback = callbackRef.get();
        if (callback == null || info == null) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("accostInfo", info);
        callback.onTaskResult(EVENT, data);
    }
}
