/*
 * Runs one relation action on the base task's background thread. doInBackground posts the five
 * values given to the constructor through ServerConfig.postAction, checks the body's errno, then
 * maps the same body into an ActionBean. Every failure returns null, but only a nonzero errno also
 * calls setError.
 */
package com.obdario.action.task;

import com.google.gson.Gson;
import com.obdario.marriage.bean.ActionBean;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import org.json.JSONObject;

/**
 * Sends a relation action (relation, item id, reason, user, domain).
 * The answer is read into ActionBean; an answer whose errno is not 0 ends in onError with that errno
 * and the answer's content.
 */
public class ActionTask extends BaseAsyncTask<String, Integer, ActionBean> {
    private String relation;
    private String id;
    private String reason;
    private String userId;
    private String domain;

    public ActionTask(AsyncCallback<ActionBean> callback, String relation, String id, String reason, String userId, String domain) {
        super(callback);
        this.relation = relation;
        this.id = id;
        this.reason = reason;
        this.userId = userId;
        this.domain = domain;
    }

    @Override
    protected ActionBean doInBackground(String... params) {
        // The params array is ignored; every request value comes from the fields.
        ApiResponse response = ServerConfig.postAction(relation, id, reason, userId, domain);
        // Transport failures, non-200 codes and empty bodies return null without setting an error.
        if (response == null || !response.success || response.code != 200 || response.data == null
                || response.data.length() == 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response.data);
            // A body with no errno counts as 0 and is taken as success.
            int errno = json.optInt("errno", 0);
            if (errno != 0) {
                // The message prefers "content", then "msg", then "" when neither key exists.
                setError(new ErrorItem(errno, json.optString("content", json.optString("msg"))));
                return null;
            }
            // The body is parsed twice: once as JSONObject for errno, then by Gson into the bean.
            ActionBean result = new Gson().fromJson(response.data, ActionBean.class);
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
