package com.obdario.frame.task;

import com.obdario.avatarframe.bean.result.AvatarFramePayResult;
import com.obdario.common.asynctask.ContextTask;
import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/**
 * Buys an avatar frame (the link's query). Asks the server ("/avatar_frame_pay.php") and hands the answer to the callback: onSuccess with it, or
 * onError with the server's refusal (errno, content) or the network error.
 */
public class AvatarFramePayAsyncTask extends BaseAsyncTask<Void, Void, AvatarFramePayResult> {

    public static final String PATH = "/avatar_frame_pay.php";

    /** A request is running (callers set it before starting and refuse repeated taps). */
    public static volatile boolean isRequesting;

    private final String query;

    public AvatarFramePayAsyncTask(AsyncCallback<AvatarFramePayResult> callback, String query) {
        super(callback);
        this.query = query == null ? "" : query;
    }

    @Override
    protected AvatarFramePayResult doInBackground(Void... params) {
        return ContextTask.fetch(PATH, new ApiModels.ParamBuilder().add("query", query), AvatarFramePayResult.class, false, this::setError);
    }

    @Override
    protected void onPostExecute(AvatarFramePayResult result) {
        isRequesting = false;
        super.onPostExecute(result);
    }

    @Override
    protected void onCancelled() {
        isRequesting = false;
        super.onCancelled();
    }
}
