package com.obdario.model.net.entry;

import android.graphics.BitmapFactory;

import com.obdario.control.task.TaskMessage;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;

import org.json.JSONObject;

/** Sets the signed-in user's avatar to an uploaded picture (run on a background thread). */
public final class AvatarUploadEntry {

    private AvatarUploadEntry() {
    }

    /**
     * Tells the server the avatar is now remoteUrl. The answer message has result Boolean
     * success; on success payload is the picture at localPath (decoded) and extras a String[]
     * {remoteUrl, avatar_large, avatar, message}; on failure extras is the message to show.
     */
    public static TaskMessage uploadAvatar(String remoteUrl, String localPath, boolean decodeLocal, String type) {
        TaskMessage msg = new TaskMessage();
        ApiModels.ApiResponse r = ServerConfig.post("/set_avatar.php", new ApiModels.ParamBuilder()
                .add("avatar", remoteUrl).add("type", type));
        JSONObject json = null;
        if (r.success && r.code == 200 && r.data != null && !r.data.isEmpty()) {
            try {
                json = new JSONObject(r.data);
            } catch (Exception ignored) {
                json = null;
            }
        }
        if (json == null) {
            msg.setResult(Boolean.FALSE);
            msg.setExtras("网络异常");
            return msg;
        }
        if (json.optInt("errno", -1) != 0) {
            msg.setResult(Boolean.FALSE);
            msg.setExtras(json.optString("content", ""));
            return msg;
        }
        msg.setResult(Boolean.TRUE);
        if (decodeLocal && localPath != null) {
            msg.setPayload(BitmapFactory.decodeFile(localPath));
        }
        msg.setExtras(new String[]{remoteUrl, json.optString("avatar_large", remoteUrl),
                json.optString("avatar", remoteUrl), json.optString("content", "")});
        return msg;
    }
}
