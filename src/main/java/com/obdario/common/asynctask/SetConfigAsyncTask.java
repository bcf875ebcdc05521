package com.obdario.common.asynctask;

import com.obdario.common.util.CommonUtils;
import com.obdario.network.api.ApiModels;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import org.json.JSONObject;

import java.util.Map;

/**
 * Saves some of the user's settings on the server (key -> value, e.g. accept_today_luck 1/0). The answer's
 * errno and content go to onSuccess (errno 0 when saved); no answer goes to onError.
 */
public class SetConfigAsyncTask extends BaseAsyncTask<String, Void, SetConfigAsyncTask.SetConfigBean> {

    public static final String PATH = "/set_config.php";

    /** The server's answer to a settings change. */
    public static class SetConfigBean extends BaseBean {
    }

    private final Map<String, Object> params;

    public SetConfigAsyncTask(Map<String, Object> params, AsyncCallback<SetConfigBean> callback) {
        super(callback);
        this.params = params;
    }

    @Override
    protected SetConfigBean doInBackground(String... ignored) {
        ApiModels.ParamBuilder builder = new ApiModels.ParamBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                builder.add(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            }
        }
        JSONObject json = CommonUtils.request(PATH, builder);
        if (json == null) {
            setError(ErrorItem.networkError());
            return null;
        }
        SetConfigBean bean = new SetConfigBean();
        bean.setErrno(json.optInt("errno", -1));
        bean.setContent(json.optString("content", ""));
        return bean;
    }
}
