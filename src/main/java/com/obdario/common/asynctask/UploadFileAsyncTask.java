/*
 * Uploads filePath with a type field through ServerConfig.upload, then checks the answer in three
 * steps. A response that is missing, not OK, or gives no JSON sets a network error; a nonzero
 * errno sets the server's code and content; a body that Gson cannot map sets a parse error. Each
 * failure calls setError and returns null, and success returns the PhotoBean built from the whole
 * body.
 */
package com.obdario.common.asynctask;

import com.google.gson.Gson;
import com.obdario.common.util.CommonUtils;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.PhotoBean;

import org.json.JSONObject;

/** Uploads a picture file (avatar, album photo: type says which); the stored picture goes to onSuccess. */
public class UploadFileAsyncTask extends BaseAsyncTask<String, Void, PhotoBean> {

    public static final String PATH = "/upload_photo.php";

    private final String filePath;
    private final String type;

    public UploadFileAsyncTask(String filePath, String type, AsyncCallback<PhotoBean> callback) {
        super(callback);
        this.filePath = filePath;
        this.type = type == null ? "" : type;
    }

    @Override
    protected PhotoBean doInBackground(String... params) {
        ApiModels.ApiResponse response = ServerConfig.upload(PATH, filePath, new ApiModels.ParamBuilder().add("type", type));
        JSONObject json = response != null && response.isOk() ? CommonUtils.parseJson(response.data) : null;
        if (json == null) {
            setError(ErrorItem.networkError());
            return null;
        }
        // A missing errno counts as 0, so a body such as {"data":{...}} is treated as success and
        // goes on to Gson.
        int errno = json.optInt("errno", 0);
        if (errno != 0) {
            setError(new ErrorItem(errno, json.optString("content", "")));
            return null;
        }
        try {
            return new Gson().fromJson(response.data, PhotoBean.class);
        } catch (RuntimeException e) {
            setError(new ErrorItem(ErrorItem.CODE_NETWORK, "数据解析失败"));
            return null;
        }
    }
}
