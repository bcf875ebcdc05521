package com.obdario.view.asynctask;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Changes the signed-in user's gender (UserInfo.MAN or WOMAN; the server allows it once). The
 * answer, errno and the message to show, goes to onSuccess; no answer goes to onError.
 */
public class ChangeGenderAsyncTask extends BaseAsyncTask<String, Integer, ChangeGenderAsyncTask.ChangeGenderBean> {

    /** The answer: errno 0 when the gender was changed; content is the message to show. */
    public static class ChangeGenderBean extends BaseBean {
    }

    private final String gender;

    public ChangeGenderAsyncTask(String gender, AsyncCallback<ChangeGenderBean> callback) {
        super(callback);
        this.gender = gender == null ? "" : gender;
    }

    @Override
    protected ChangeGenderBean doInBackground(String... params) {
        ApiModels.ApiResponse response = ServerConfig.post("/change_gender.php", new ApiModels.ParamBuilder().add("gender", gender));
        if (response == null || !response.success || response.code != 200 || response.data == null
                || response.data.length() == 0) {
            return null;
        }
        try {
            return new Gson().fromJson(response.data, ChangeGenderBean.class);
        } catch (JsonParseException e) {
            setError(new ErrorItem(ErrorItem.CODE_NETWORK, ErrorItem.MESSAGE_NETWORK, e));
            return null;
        }
    }
}
