package com.obdario.more.asynctask;

import com.obdario.common.asynctask.ContextTask;
import com.obdario.more.entity.ShowAnimationBean;
import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/**
 * Loads the entrance animation to show on a page scene. Asks the server ("/show_animation.php") and hands the answer to the callback: onSuccess with it, or
 * onError with the server's refusal (errno, content) or the network error.
 */
public class ShowAnimationAsyncTask extends BaseAsyncTask<Void, Void, ShowAnimationBean> {

    public static final String PATH = "/show_animation.php";

    private final String pageScene;

    public ShowAnimationAsyncTask(AsyncCallback<ShowAnimationBean> callback, String pageScene) {
        super(callback);
        this.pageScene = pageScene == null ? "" : pageScene;
    }

    @Override
    protected ShowAnimationBean doInBackground(Void... params) {
        return ContextTask.fetch(PATH, new ApiModels.ParamBuilder().add("page_scene", pageScene), ShowAnimationBean.class, false, this::setError);
    }
}
