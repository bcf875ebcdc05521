package com.obdario.chat.asynctask;

import com.google.gson.Gson;
import com.obdario.chat.model.bean.IntimacyBean;
import com.obdario.common.asynctask.ContextTask;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.task.callback.AsyncTaskCallback;

/**
 * Loads a page of the user's intimacy list. Params: [pageSize, offset, sortType]. The result is the IntimacyBean
 * (rows in data, total in data_num), or null when the request failed.
 */
public class IntimacyListAsyncTask extends ContextTask<String, Integer, IntimacyBean> {

    public IntimacyListAsyncTask(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override
    protected IntimacyBean doInBackground(String... params) {
        ApiModels.ApiResponse response = ServerConfig.post("/intimacy_list.php", new ApiModels.ParamBuilder()
                .add("limit", params.length > 0 ? params[0] : "20")
                .add("offset", params.length > 1 ? params[1] : "0")
                .add("sort", params.length > 2 ? params[2] : "0"));
        if (response == null || !response.success || response.data == null) {
            return null;
        }
        try {
            return new Gson().fromJson(response.data, IntimacyBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
