package com.obdario.accost;

import android.content.Context;

import com.obdario.common.interfaces.ActionCallback;

/**
 * Greets the author of a post (the accost sent from a post, "blog"). The callback gets onSuccess(the
 * answer's body; by default onAction(0, body)) when the server took it, otherwise onFailed with the errno and reason.
 */
public class BlogActionRequest {

    private final AccostRequest request;

    public BlogActionRequest(Context context, String userId, String from) {
        this.request = new AccostRequest(context, userId, from);
    }

    public void execute(final ActionCallback callback) {
        request.send(new AccostCallback() {
            @Override
            public void onSuccess(Object result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailed(int code, String cause) {
                if (callback != null) {
                    callback.onFailed(code, cause);
                }
            }
        });
    }
}
