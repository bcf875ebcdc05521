package com.obdario.view.asynctask;

import com.google.gson.Gson;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.obdario.view.model.bean.InvitePosterBean;
import com.rensavio.android.data.db.cache.CacheSetup;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import org.json.JSONObject;

/**
 * Loads the invite-a-friend posters and share buttons of a page (comefrom) and keeps the answer in
 * CacheSetup under "KEY_INVITE_POSTER_DATA_" + comefrom, where the poster dialog is shown from first.
 * The answer is read into InvitePosterBean; an answer whose errno is not 0 ends in onError with that errno
 * and the answer's content.
 */
public class InvitePosterTask extends BaseAsyncTask<Void, Integer, InvitePosterBean> {
    /** Cache key prefix of the last answer, per comefrom. */
    public static final String CACHE_KEY = "KEY_INVITE_POSTER_DATA_";

    private String comeFrom;

    public InvitePosterTask(AsyncCallback<InvitePosterBean> callback, String comeFrom) {
        super(callback);
        this.comeFrom = comeFrom;
    }

    @Override
    protected InvitePosterBean doInBackground(Void... params) {
        ApiResponse response = ServerConfig.getInvitePoster(comeFrom);
        if (response == null || !response.success || response.code != 200 || response.data == null
                || response.data.length() == 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response.data);
            int errno = json.optInt("errno", 0);
            if (errno != 0) {
                setError(new ErrorItem(errno, json.optString("content", json.optString("msg"))));
                return null;
            }
            InvitePosterBean result = new Gson().fromJson(response.data, InvitePosterBean.class);
            if (result != null) {
                CacheSetup.getInstance().putString(CACHE_KEY + (comeFrom == null ? "" : comeFrom), response.data);
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
