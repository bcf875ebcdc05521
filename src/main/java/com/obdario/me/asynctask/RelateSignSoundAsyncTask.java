package com.obdario.me.asynctask;

import com.google.gson.Gson;
import com.obdario.common.asynctask.ContextTask;
import com.obdario.me.model.bean.RelateSignSoundBean;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.task.callback.AsyncTaskCallback;

/**
 * Asks to hear a user's voice signature (relating it to the asking user). Params: [userId]. The result is a
 * RelateSignSoundBean (errno 0 allowed; a dialog when the server wants something first), or null on failure.
 */
public class RelateSignSoundAsyncTask extends ContextTask<String, Integer, RelateSignSoundBean> {

    public RelateSignSoundAsyncTask(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override
    protected RelateSignSoundBean doInBackground(String... params) {
        ApiModels.ApiResponse response = ServerConfig.post("/relate_sign_sound.php", new ApiModels.ParamBuilder()
                .add("touserid", params.length > 0 ? params[0] : ""));
        if (response == null || !response.success || response.data == null) {
            return null;
        }
        try {
            return new Gson().fromJson(response.data, RelateSignSoundBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
