package com.obdario.chat.asynctask;

import com.obdario.core.callback.ChatEventCallback;
import com.obdario.network.api.ApiModels;

import java.util.Map;

/**
 * Sends a query and answers the server's text for it (e.g. a room search: params [username, roomId], the text
 * typed given at construction). The screen gets event {@link #EVENT} with "result": the server's answer (its
 * "errno", "content" to show and the "data" card), which the room reads whole, and "errno".
 */
public class QueryResultTask extends ChatEventTask {
    public static final int EVENT = 2002;

    private final String input;

    public QueryResultTask(ChatEventCallback callback) {
        this(callback, "");
    }

    public QueryResultTask(ChatEventCallback callback, String input) {
        super(callback, EVENT);
        this.input = input == null ? "" : input;
    }

    @Override
    protected Map<String, Object> doInBackground(String... params) {
        Map<String, Object> map = request("/query_result.php", new ApiModels.ParamBuilder()
                .add("username", param(params, 0)).add("roomid", param(params, 1)).add("content", input));
        return map;
    }
}
