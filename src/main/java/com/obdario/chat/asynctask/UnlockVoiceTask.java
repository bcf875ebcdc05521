package com.obdario.chat.asynctask;

import com.obdario.core.callback.ChatEventCallback;
import com.obdario.network.api.ApiModels;

import java.util.Map;

/**
 * Unlocks a secret voice message with gold (params: [messageId]); the screen gets event {@link #EVENT} with
 * the answer ("errno": 0 unlocked, "content": the server's text, "mid": the message id).
 */
public class UnlockVoiceTask extends ChatEventTask {
    public static final int EVENT = 2005;

    public UnlockVoiceTask(ChatEventCallback callback) {
        super(callback, EVENT);
    }

    @Override
    protected Map<String, Object> doInBackground(String... params) {
        Map<String, Object> map = request("/unlock_voice.php", new ApiModels.ParamBuilder().add("mid", param(params, 0)));
        map.put("mid", param(params, 0));
        return map;
    }
}
