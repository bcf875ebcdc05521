package com.obdario.chat.asynctask;

import com.obdario.core.callback.ChatEventCallback;
import com.obdario.network.api.ApiModels;

import java.util.Map;

/**
 * Sends the smart tag picked for a chat partner (params: [partnerId, tag]); the screen gets event
 * {@link #EVENT} with the answer ("errno", "content", "data", "result").
 */
public class SmartTagTask extends ChatEventTask {
    public static final int EVENT = 2004;

    public SmartTagTask(ChatEventCallback callback) {
        super(callback, EVENT);
    }

    @Override
    protected Map<String, Object> doInBackground(String... params) {
        return request("/smart_tag.php", new ApiModels.ParamBuilder()
                .add("touserid", param(params, 0)).add("tag", param(params, 1)));
    }
}
