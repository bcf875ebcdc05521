/*
 * Sends the accept-rematch request and turns the answer into the callback's result. The five
 * values given to the constructor are the only request input, because doInBackground ignores its
 * own params. A missing or unsuccessful response yields null with no error set. A server errno
 * yields null with an error item, and a readable answer is parsed by Gson.
 */
package com.obdario.chat.asynctask;

import com.google.gson.Gson;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import org.json.JSONObject;

/**
 * Accepts the opponent's offer to play the game again.
 * The answer is read into com.obdario.me.model.bean.CommonTagBean; an answer whose errno is not 0 ends in onError with that errno
 * and the answer's content.
 */
public class AgreeGameAgainTask extends BaseAsyncTask<String, Integer, com.obdario.me.model.bean.CommonTagBean> {
    private String opponentId;
    private String gameSessionId;
    private String matchId;
    private String matchType;
    private String gameParam;

    public AgreeGameAgainTask(String opponentId, String gameSessionId, String matchId, String matchType, String gameParam, AsyncCallback<com.obdario.me.model.bean.CommonTagBean> callback) {
        super(callback);
        this.opponentId = opponentId;
        this.gameSessionId = gameSessionId;
        this.matchId = matchId;
        this.matchType = matchType;
        this.gameParam = gameParam;
    }

    private static String param(String[] params, int index) {
        return params != null && params.length > index && params[index] != null ? params[index] : "";
    }

    @Override
    protected com.obdario.me.model.bean.CommonTagBean doInBackground(String... params) {
        // The ids come from the fields, so a caller's execute arguments change nothing.
        ApiResponse response = ServerConfig.agreeGameAgain(opponentId, gameSessionId, matchId, matchType, gameParam);
        // Transport failure, a non-200 code or an empty body returns null without setError.
        if (response == null || !response.success || response.code != 200 || response.data == null
                || response.data.length() == 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response.data);
            // An answer with no errno field counts as success.
            int errno = json.optInt("errno", 0);
            if (errno != 0) {
                // The message falls back from content to msg, then to an empty string.
                setError(new ErrorItem(errno, json.optString("content", json.optString("msg"))));
                return null;
            }
            return new Gson().fromJson(response.data, com.obdario.me.model.bean.CommonTagBean.class);
        } catch (Exception e) {
            // Unreadable JSON or a Gson failure also ends as a null result with no error set.
            return null;
        }
    }
}
