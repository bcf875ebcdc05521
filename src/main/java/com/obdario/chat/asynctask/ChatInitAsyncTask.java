package com.obdario.chat.asynctask;

import com.obdario.callback.listener.ListenerTask;
import com.obdario.control.init.AppConfig;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;

import java.util.Map;

/**
 * Fetches the chat settings of the logged-in user at start (quick replies, limits, gift
 * config...). The answer is kept under "chat_init" for the chat screens to read.
 */
public class ChatInitAsyncTask extends ListenerTask {

    public ChatInitAsyncTask() {
        super(null, 0);
    }

    @Override
    protected void run(Map<String, Object> result, String... params) {
        String data = dataOf(ServerConfig.post("/chat_init.php", new ApiModels.ParamBuilder()));
        if (data != null && data.length() > 0) {
            AppConfig.putString("chat_init", data);
            result.put("resultStr", data);
        }
    }
}
