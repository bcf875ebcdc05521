package com.obdario.common.asynctask;

import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.AppConfig;
import com.obdario.login.config.LoginKeys;
import com.obdario.network.api.ApiModels;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.asynctask.ResultCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Loads the app's configuration from the server and keeps each of its values in AppConfig under its own name
 * (objects and lists as JSON text), where the screens read them (home page, list styles, switches); the login
 * module's own keys ("login_...", LoginKeys: the sign-up page's settings) also where it reads them. The answer
 * goes to onSuccess; a failure to onError.
 */
public class ConfigAsyncTask extends AsyncTask<String, Void, BaseBean> {

    public static final String PATH = "/config.php";

    private final ResultCallback<BaseBean> callback;
    private volatile NetError error;

    public ConfigAsyncTask(ResultCallback<BaseBean> callback) {
        this.callback = callback;
    }

    /** Asks for the configuration and stores it; the answer's errno/content, null without an answer. */
    public static BaseBean loadAndStore() {
        JSONObject json = CommonUtils.request(PATH, new ApiModels.ParamBuilder());
        if (json == null) {
            return null;
        }
        BaseBean bean = new BaseBean();
        bean.setErrno(json.optInt("errno", 0));
        bean.setContent(json.optString("content", ""));
        if (bean.getErrno() == 0) {
            JSONObject data = json.optJSONObject("data");
            store(data != null ? data : json);
        }
        return bean;
    }

    /** Keeps every value of the object in AppConfig. */
    public static void store(JSONObject data) {
        if (data == null) {
            return;
        }
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if ("errno".equals(key) || "content".equals(key)) {
                continue;
            }
            Object value = data.opt(key);
            if (value == null || value == JSONObject.NULL) {
                continue;
            }
            if (value instanceof JSONObject || value instanceof JSONArray) {
                AppConfig.putString(key, value.toString());
            } else {
                AppConfig.putString(key, String.valueOf(value));
            }
            if (key.startsWith(LoginKeys.KEY_PREFIX)) { // the login module's settings (LoginKeys), read from PreferenceHelper
                PreferenceHelper.getInstance().putString(key, String.valueOf(value));
            }
        }
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.dobeforeAscTask();
        }
    }

    @Override
    protected BaseBean doInBackground(String... params) {
        BaseBean bean = loadAndStore();
        if (bean == null) {
            error = new NetError(NetError.CODE_NETWORK, NetError.MESSAGE_NETWORK);
        } else if (bean.getErrno() != 0) {
            error = new NetError(bean.getErrno(), bean.getContent());
            return null;
        }
        return bean;
    }

    @Override
    protected void onPostExecute(BaseBean bean) {
        if (callback == null) {
            return;
        }
        if (bean != null) {
            callback.onSuccess(bean);
        } else {
            callback.onError(error != null ? error : new NetError(NetError.CODE_NETWORK, NetError.MESSAGE_NETWORK));
        }
    }
}
