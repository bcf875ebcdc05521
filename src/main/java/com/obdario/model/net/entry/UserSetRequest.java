package com.obdario.model.net.entry;

import com.google.gson.Gson;
import com.obdario.control.task.TaskMessage;
import com.obdario.model.entity.UserSet;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;

import org.json.JSONObject;

/** Sends the user's notification settings to the server (run on a background thread). */
public final class UserSetRequest {

    private UserSetRequest() {
    }

    /** Result: Boolean, true when the server took the settings. */
    public static TaskMessage updateUserSet(UserSet set) {
        TaskMessage msg = new TaskMessage();
        ApiModels.ApiResponse r = ServerConfig.post("/user_set.php", new ApiModels.ParamBuilder()
                .add("settings", new Gson().toJson(set)));
        boolean ok = false;
        if (r.success && r.code == 200 && r.data != null && !r.data.isEmpty()) {
            try {
                ok = new JSONObject(r.data).optInt("errno", -1) == 0;
            } catch (Exception ignored) {
                ok = false;
            }
        }
        msg.setResult(ok);
        return msg;
    }
}
