package com.obdario.chat.asynctask;

import com.google.gson.Gson;
import com.obdario.callback.listener.ListenerTask;
import com.obdario.common.asynctask.ConfigAsyncTask;
import com.obdario.common.entity.AfterBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.storage.cache.AccostGiftCache;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;

import org.json.JSONObject;

import java.util.Map;

/**
 * Fetches the logged-in user's settings once the main screen is up (the after-login config, AfterBean: the "my"
 * menu, sign-in entry, payment style, call settings, the chat's function grid...). The answer is kept for the user
 * (AccostGiftCache), its values in AppConfig under their own names, and it becomes ApplicationBase's AfterBean;
 * then EVENT_CODE_0004 tells the screens that wait for it.
 */
public class ChatInitAsyncTask extends ListenerTask {

    public ChatInitAsyncTask() {
        super(null, 0);
    }

    @Override
    protected void run(Map<String, Object> result, String... params) throws Exception {
        String data = dataOf(ServerConfig.post("/chat_init.php", new ApiModels.ParamBuilder()));
        JSONObject json = data == null || data.isEmpty() ? null : new JSONObject(data);
        if (json != null && json.optInt("errno", -1) == 0) {
            AccostGiftCache.forUser(UserManager.getInstance().getUserId()).save(data);
            ConfigAsyncTask.store(json);
            result.put("resultStr", data);
        }
    }

    @Override
    protected void onPostExecute(Map<String, Object> result) {
        Object data = result.get("resultStr");
        if (data instanceof String) {
            ApplicationBase.setAfterBean(new Gson().fromJson((String) data, AfterBean.class));
            EventBusManager.getInstance().sendEvent(new EventMessage<String>("EVENT_CODE_0004"));
        }
        super.onPostExecute(result);
    }
}
