package com.obdario.frame.task;

import com.obdario.avatarframe.bean.result.AvatarFrameInfoResult;
import com.obdario.common.asynctask.ContextTask;
import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/**
 * Loads an avatar frame (the link's query). Asks the server ("/avatar_frame_info.php") and hands the answer to the callback: onSuccess with it, or
 * onError with the server's refusal (errno, content) or the network error.
 */
public class AvatarFrameInfoAsyncTask extends BaseAsyncTask<Void, Void, AvatarFrameInfoResult> {

    public static final String PATH = "/avatar_frame_info.php";

    /** A request is running (callers set it before starting and refuse repeated taps). */
    public static volatile boolean isRequesting;

    private final String query;

    public AvatarFrameInfoAsyncTask(AsyncCallback<AvatarFrameInfoResult> callback, String query) {
        super(callback);
        this.query = query == null ? "" : query;
    }

    @Override
    protected AvatarFrameInfoResult doInBackground(Void... params) {
        return ContextTask.fetch(PATH, new ApiModels.ParamBuilder().add("query", query), AvatarFrameInfoResult.class, false, this::setError);
    }

    @Override
    protected void onPostExecute(AvatarFrameInfoResult result) {
        isRequesting = false;
        super.onPostExecute(result);
    }

    @Override
    protected void onCancelled() {
        isRequesting = false;
        super.onCancelled();
    }
}
