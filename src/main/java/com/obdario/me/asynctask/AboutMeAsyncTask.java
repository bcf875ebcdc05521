/*
 * Sends the about-me text to the server through ContextTask.fetch and returns the result to the
 * BaseAsyncTask callback. One static flag, shared by all instances, is set in onPreExecute and
 * cleared in onPostExecute or onCancelled. isRunning is therefore true from when a save starts
 * until it finishes or is cancelled.
 */
package com.obdario.me.asynctask;

import com.obdario.common.asynctask.ContextTask;
import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Saves the user's "about me" text ("/about_me_save.php"). isRunning tells, while a save runs,
 * that the page is not to be opened again.
 */
public class AboutMeAsyncTask extends BaseAsyncTask<Void, Void, BaseBean> {

    public static final String PATH = "/about_me_save.php";

    private static volatile boolean running;

    private final String content;

    public AboutMeAsyncTask(AsyncCallback<BaseBean> callback, String content) {
        super(callback);
        // A null text becomes an empty string, so null is never passed to the parameter builder.
        this.content = content == null ? "" : content;
    }

    /** Whether a save is running. */
    public static boolean isRunning() {
        return running;
    }

    @Override
    protected void onPreExecute() {
        // The flag is set on the main thread before the background work starts, so a check made
        // right after execute already sees it.
        running = true;
        super.onPreExecute();
    }

    @Override
    protected BaseBean doInBackground(Void... params) {
        return ContextTask.fetch(PATH, new ApiModels.ParamBuilder().add("content", content), BaseBean.class, false, this::setError);
    }

    @Override
    protected void onPostExecute(BaseBean result) {
        running = false;
        super.onPostExecute(result);
    }

    @Override
    protected void onCancelled() {
        running = false;
        super.onCancelled();
    }
}
