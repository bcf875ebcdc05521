package com.obdario.chat.asynctask;

import com.google.gson.Gson;
import com.obdario.chat.entity.DialogButton;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.network.api.ApiModels;

import org.json.JSONObject;

import java.util.Map;

/**
 * Asks whether the user may call the chat partner now (params: [myUserId, partnerId, relationId]). The screen
 * gets event {@link #EVENT} with "errno" (-1: no answer, 0: the call may start), "voip_switch" (the partner's
 * call switch, -1 when the answer has none) and, when refused, the server's "dialogButton" to show.
 */
public class CpTask extends ChatEventTask {
    public static final int EVENT = 18;

    public CpTask(ChatEventCallback callback) {
        super(callback, EVENT);
    }

    @Override
    protected Map<String, Object> doInBackground(String... params) {
        Map<String, Object> map = request("/call_check.php", new ApiModels.ParamBuilder()
                .add("userid", param(params, 0)).add("touserid", param(params, 1)).add("relationid", param(params, 2)));
        int voipSwitch = -1;
        DialogButton button = null;
        String dataText = (String) map.get("data");
        if (dataText != null && dataText.length() > 0) {
            try {
                JSONObject data = new JSONObject(dataText);
                voipSwitch = data.optInt("voip_switch", -1);
                JSONObject buttonJson = data.optJSONObject("button");
                if (buttonJson != null) {
                    button = new Gson().fromJson(buttonJson.toString(), DialogButton.class);
                }
            } catch (Exception ignored) {
                // an unreadable data part leaves the defaults
            }
        }
        map.put("voip_switch", voipSwitch);
        map.put("dialogButton", button);
        return map;
    }
}
