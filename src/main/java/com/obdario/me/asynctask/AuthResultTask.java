package com.obdario.me.asynctask;

import com.obdario.common.asynctask.ContextTask;
import com.obdario.me.model.AuthenticationResult;
import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/**
 * Loads the result of a verification (user or key id, and the verification type or page). Asks the server ("/auth_result.php") and hands the answer to the callback: onSuccess with it, or
 * onError with the server's refusal (errno, content) or the network error.
 */
public class AuthResultTask extends BaseAsyncTask<Void, Void, AuthenticationResult> {

    public static final String PATH = "/auth_result.php";

    private final String keyId;
    private final String url;

    public AuthResultTask(AsyncCallback<AuthenticationResult> callback, String keyId, String url) {
        super(callback);
        this.keyId = keyId == null ? "" : keyId;
        this.url = url == null ? "" : url;
    }

    @Override
    protected AuthenticationResult doInBackground(Void... params) {
        return ContextTask.fetch(PATH, new ApiModels.ParamBuilder().add("key_id", keyId).add("url", url), AuthenticationResult.class, false, this::setError);
    }
}
