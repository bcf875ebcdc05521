/*
 * Sends the given log entries as one JSON text parameter and, on success, hands every one of them
 * back in the result so the caller can delete them locally; a network failure or a refusal goes to
 * setError instead and gives null.
 */
package com.obdario.common.asynctask;

import com.google.gson.Gson;
import com.obdario.common.entity.AppLogResult;
import com.obdario.common.util.CommonUtils;
import com.obdario.network.api.ApiModels;
import com.rensavio.android.data.db.table.entity.AppLogEntity;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Uploads the app's kept logs (as JSON); the entries the server took come back to be deleted locally. */
public class AppLogUploadAsyncTask extends BaseAsyncTask<String, Void, AppLogResult> {

    public static final String PATH = "/app_log.php";

    private final List<AppLogEntity> entries;

    public AppLogUploadAsyncTask(List<AppLogEntity> entries, AsyncCallback<AppLogResult> callback) {
        super(callback);
        // Copies the list, so changes the caller makes after construction do not reach the upload;
        // null becomes an empty list.
        this.entries = entries == null ? new ArrayList<>() : new ArrayList<>(entries);
    }

    @Override
    protected AppLogResult doInBackground(String... params) {
        // With nothing to send no request is made, and an empty result counts as success.
        if (entries.isEmpty()) {
            return new AppLogResult();
        }
        JSONObject json = CommonUtils.request(PATH, new ApiModels.ParamBuilder().add("logs", new Gson().toJson(entries)));
        if (json == null) {
            setError(ErrorItem.networkError());
            return null;
        }
        // An answer without errno counts as accepted, since the default is 0.
        int errno = json.optInt("errno", 0);
        if (errno != 0) {
            setError(new ErrorItem(errno, json.optString("content", "")));
            return null;
        }
        return new AppLogResult(entries);
    }
}
