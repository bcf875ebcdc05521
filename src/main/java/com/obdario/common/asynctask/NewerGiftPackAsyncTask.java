package com.obdario.common.asynctask;

import com.obdario.common.entity.NewerbagBean;
import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/** Loads the new user's gift pack (what it holds and how to claim it); a refusal goes to onError with its text. */
public class NewerGiftPackAsyncTask extends BaseAsyncTask<String, Void, NewerbagBean> {

    public static final String PATH = "/newer_bag.php";

    public NewerGiftPackAsyncTask(AsyncCallback<NewerbagBean> callback) {
        super(callback);
    }

    @Override
    protected NewerbagBean doInBackground(String... params) {
        return ContextTask.fetch(PATH, new ApiModels.ParamBuilder(), NewerbagBean.class, false, this::setError);
    }
}
