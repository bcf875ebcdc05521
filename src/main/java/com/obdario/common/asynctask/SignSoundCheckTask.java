package com.obdario.common.asynctask;

import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.network.api.ApiModels;
import com.obdario.task.callback.AsyncTaskCallback;

/**
 * Loads the profile page's extra settings for the voice signature (tips, rewards, what to show). The answer
 * (UserExtConfBean) goes to the callback's doAfterAscTask, null when the request failed.
 */
public class SignSoundCheckTask extends ContextTask<String, Integer, UserExtConfBean> {

    public static final String SCENE = "sign_sound";

    public SignSoundCheckTask(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override
    protected UserExtConfBean doInBackground(String... params) {
        return fetch(UserExtConfAsyncTask.PATH, new ApiModels.ParamBuilder().add("scene", SCENE),
                UserExtConfBean.class, false, null);
    }
}
