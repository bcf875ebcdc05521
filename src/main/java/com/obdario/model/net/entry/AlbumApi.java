package com.obdario.model.net.entry;

import com.obdario.control.task.TaskMessage;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;

import org.json.JSONObject;

/** Album requests (run on a background thread); answers come back as TaskMessages. */
public final class AlbumApi {

    private AlbumApi() {
    }

    private static JSONObject answer(ApiModels.ApiResponse r) {
        if (r == null || !r.success || r.code != 200 || r.data == null || r.data.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(r.data);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Praises (or, praise false, treads) a picture. data: Boolean success; data2: the server's
     * message (on failure the text to show); data3: the new praise count.
     */
    public static TaskMessage praise(long albumId, long praiseCount, int type, boolean praise, String ownerId) {
        JSONObject json = answer(ServerConfig.post("/album_praise.php", new ApiModels.ParamBuilder()
                .add("album_id", albumId).add("count", praiseCount).add("type", type)
                .add("praise", praise ? "1" : "0").add("userid", ownerId)));
        if (json == null) {
            return new TaskMessage(Boolean.FALSE, "网络异常", praiseCount - 1);
        }
        boolean ok = json.optInt("errno", -1) == 0;
        return new TaskMessage(ok, json.optString("content", ""), json.optLong("praise_count", praiseCount));
    }

    /** Unlocks a locked picture. data: Boolean success; data2: Integer errno (619: not enough coins); data3: message. */
    public static TaskMessage unlock(String userId, long albumId) {
        JSONObject json = answer(ServerConfig.post("/album_unlock.php", new ApiModels.ParamBuilder()
                .add("userid", userId).add("album_id", albumId)));
        if (json == null) {
            return new TaskMessage(Boolean.FALSE, -1, "网络异常");
        }
        int errno = json.optInt("errno", -1);
        return new TaskMessage(errno == 0, errno, json.optString("content", ""));
    }
}
