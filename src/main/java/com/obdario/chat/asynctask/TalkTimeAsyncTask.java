package com.obdario.chat.asynctask;

import com.obdario.chat.data.bean.TalkTimeResult;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

import org.json.JSONObject;

/**
 * Asks how much call time the signed-in user has with a user (talk_status, talk_time and, when
 * the balance is short, the recharge popup). The answer is read into TalkTimeResult; an answer
 * whose errno is not 0 ends in onError with that errno and the answer's content.
 */
public class TalkTimeAsyncTask extends BaseAsyncTask<String, Integer, TalkTimeResult> {

    private final String uid;

    public TalkTimeAsyncTask(String uid, AsyncCallback<TalkTimeResult> callback) {
        super(callback);
        this.uid = uid;
    }

    @Override
    protected TalkTimeResult doInBackground(String... params) {
        ApiModels.ApiResponse response = ServerConfig.post("/talk_time.php",
                new ApiModels.ParamBuilder().add("uid", uid == null ? "" : uid));
        if (response == null || !response.success || response.code != 200 || response.data == null
                || response.data.length() == 0) {
            setError(new ErrorItem(response == null ? -1 : response.code, response == null ? "" : response.message));
            return null;
        }
        try {
            JSONObject json = new JSONObject(response.data);
            int errno = json.optInt("errno", 0);
            if (errno != 0) {
                setError(new ErrorItem(errno, json.optString("content", json.optString("msg"))));
                return null;
            }
            return gson.fromJson(response.data, TalkTimeResult.class);
        } catch (Exception e) {
            return null;
        }
    }
}
