package com.obdario.me.asynctask;

import com.google.gson.Gson;
import com.obdario.me.model.bean.GoldStoreBean;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import org.json.JSONObject;

/**
 * Loads the items of the gold coin store.
 * The answer is read into GoldStoreBean; an answer whose errno is not 0 ends in onError with that errno
 * and the answer's content.
 */
public class GoldStoreTask extends BaseAsyncTask<Void, Integer, GoldStoreBean> {

    public GoldStoreTask(AsyncCallback<GoldStoreBean> callback) {
        super(callback);
    }

    @Override
    protected GoldStoreBean doInBackground(Void... params) {
        ApiResponse response = ServerConfig.getGoldStore();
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
            GoldStoreBean result = new Gson().fromJson(response.data, GoldStoreBean.class);
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
