package com.obdario.chat.asynctask;

import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.network.api.ApiModels;
import com.obdario.user.model.UserInfo;

import org.json.JSONObject;

import java.util.Map;

/**
 * Loads the chat partner's newest post since the one last seen in this chat (params: [partnerId, lastBlogId]).
 * A newer post's id is kept as the last seen one ("lastblogid_<me>_<partner>"); the screen gets event
 * {@link #EVENT} with the answer ("errno", "data": the post as JSON, "result").
 */
public class LastBlogTask extends ChatEventTask {
    public static final int EVENT = 2001;

    public LastBlogTask(ChatEventCallback callback) {
        super(callback, EVENT);
    }

    @Override
    protected Map<String, Object> doInBackground(String... params) {
        String partnerId = param(params, 0);
        String lastBlogId = param(params, 1);
        Map<String, Object> map = request("/user_last_blog.php", new ApiModels.ParamBuilder()
                .add("userid", partnerId).add("lastblogid", lastBlogId));
        String dataText = (String) map.get("data");
        UserInfo me = ApplicationBase.getUserInfo();
        if (me != null && dataText != null && dataText.length() > 0) {
            try {
                String blogId = new JSONObject(dataText).optString("blogid", "");
                if (blogId.length() > 0 && !blogId.equals(lastBlogId)) {
                    AppConfig.putString("lastblogid_" + me.getUserid() + "_" + partnerId, blogId);
                }
            } catch (Exception ignored) {
                // an unreadable answer keeps the last seen post
            }
        }
        return map;
    }
}
