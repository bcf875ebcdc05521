package com.obdario.chat.asynctask;

import com.obdario.core.callback.ChatEventCallback;
import com.obdario.network.api.ApiModels;

import java.util.Map;

/**
 * Tells the server of a pair of ids for the game/question exchange (params: [id, otherId], e.g. a room and a
 * user, or a question and the answer picked) and answers its state: event {@link #EVENT} with "errno", "data"
 * and "result".
 */
public class GameInfoListTask extends ChatEventTask {
    public static final int EVENT = 2003;

    public GameInfoListTask(ChatEventCallback callback) {
        super(callback, EVENT);
    }

    @Override
    protected Map<String, Object> doInBackground(String... params) {
        return request("/game_info_list.php", new ApiModels.ParamBuilder()
                .add("id", param(params, 0)).add("otherid", param(params, 1)));
    }
}
