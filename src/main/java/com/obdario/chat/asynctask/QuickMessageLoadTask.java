package com.obdario.chat.asynctask;

import com.obdario.control.init.AppConfig;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.sdk.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the user's quick messages from the server and keeps their list (JSON) under the
 * "quick_message" setting, where the quick message screens read it. The outcome goes to the screen
 * as request code 1 with "result" (true once the list is stored).
 */
public class QuickMessageLoadTask extends AsyncTask<String, Integer, Boolean> {
    private final WeakReference<ChatEventCallback> activityRef;
    private final String toUserId;
    private final String fromUserId;

    public QuickMessageLoadTask(ChatEventCallback activity, String toUserId, String fromUserId) {
        this.activityRef = new WeakReference<>(activity);
        this.toUserId = toUserId;
        this.fromUserId = fromUserId;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        ApiResponse response = ServerConfig.getQuickMessages(StringUtil.nullToEmpty(toUserId), StringUtil.nullToEmpty(fromUserId));
        if (response == null || !response.success || response.code != 200 || StringUtil.isEmpty(response.data)) {
            return false;
        }
        // the list is the answer's "data"
        com.google.gson.JsonElement list;
        try {
            list = com.google.gson.JsonParser.parseString(response.data).getAsJsonObject().get("data");
        } catch (com.google.gson.JsonParseException | IllegalStateException e) {
            return false;
        }
        if (list == null || !list.isJsonArray()) {
            return false;
        }
        AppConfig.putString("quick_message", list.toString());
        return true;
    }

    @Override
    protected void onPostExecute(Boolean stored) {
        super.onPostExecute(stored);
        Map<String, Object> data = new HashMap<>();
        data.put("result", stored != null && stored);
        ChatEventCallback activity = activityRef.get();
        if (activity != null) {
            activity.onRequestResult(1, data);
        }
    }
}
