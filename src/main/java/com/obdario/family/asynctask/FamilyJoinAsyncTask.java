package com.obdario.family.asynctask;

import com.obdario.family.data.bean.FamilyJoinResult;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

import org.json.JSONObject;

/**
 * Joins a family through a shared link (its channel and tag, already encoded). An answer whose
 * errno is not 0 ends in onError with the errno, the content and a FamilyJoinError carrying the
 * link the server points to.
 */
public class FamilyJoinAsyncTask extends BaseAsyncTask<String, Integer, FamilyJoinResult> {

    /** Data of a refused join: the link to open (e.g. the family's page). */
    public static class FamilyJoinError {
        private final String link;

        public FamilyJoinError(String link) {
            this.link = link;
        }

        public String getLink() {
            return link;
        }
    }

    private final String channel;
    private final String tag;

    public FamilyJoinAsyncTask(String channel, String tag, AsyncCallback<FamilyJoinResult> callback) {
        super(callback);
        this.channel = channel;
        this.tag = tag;
    }

    @Override
    protected FamilyJoinResult doInBackground(String... params) {
        ApiModels.ApiResponse response = ServerConfig.post("/family_join.php", new ApiModels.ParamBuilder()
                .add("channel", channel == null ? "" : channel)
                .add("tag", tag == null ? "" : tag));
        if (response == null || !response.success || response.code != 200 || response.data == null
                || response.data.length() == 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response.data);
            int errno = json.optInt("errno", 0);
            if (errno != 0) {
                String link = json.optString("link", json.optString("tag", ""));
                setError(new ErrorItem(errno, json.optString("content", json.optString("msg")), new FamilyJoinError(link)));
                return null;
            }
            return gson.fromJson(response.data, FamilyJoinResult.class);
        } catch (Exception e) {
            return null;
        }
    }
}
