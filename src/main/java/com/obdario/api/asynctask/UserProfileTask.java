package com.obdario.api.asynctask;

import com.google.gson.Gson;
import com.obdario.common.util.CommonUtils;
import com.obdario.network.api.ApiModels;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import org.json.JSONObject;

/**
 * Grabs an open air drop of a room for the user. A refusal ends in onError with the server's
 * errno (above 5000 for the drop's own states: already grabbed, gone, not for this user...) and
 * its message.
 */
public class UserProfileTask extends BaseAsyncTask<String, Void, BaseBean> {

    public static final String PATH = "/airdrop_open.php";

    private final String airdropId;

    public UserProfileTask(AsyncCallback<BaseBean> callback, String airdropId) {
        super(callback);
        this.airdropId = airdropId;
    }

    @Override
    protected BaseBean runInBackground(String... params) {
        JSONObject json = CommonUtils.request(PATH, new ApiModels.ParamBuilder()
                .add("airdrop_id", airdropId == null ? "" : airdropId));
        if (json == null) {
            return null;
        }
        BaseBean bean = new Gson().fromJson(json.toString(), BaseBean.class);
        if (bean != null && bean.errno != 0) {
            setError(new ErrorItem(bean.errno, bean.content));
            return null;
        }
        return bean;
    }
}
