/*
 * Fetches the voice signature settings on a background task and hands them to the view, which the
 * presenter holds from construction until destroy(). The constructor registers itself with the
 * view, start() runs the request, and destroy() drops the view so that late answers are ignored.
 * In the background step the raw answer is checked, a nonzero errno becomes an ErrorItem, and the
 * "data" object, or the whole body when there is none, is read into a SingsoundConfBean.
 */
package com.obdario.mvp.signature;

import com.google.gson.Gson;
import com.obdario.me.model.bean.SingsoundConfBean;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

import org.json.JSONObject;

/**
 * start() loads the voice signature settings (longest / shortest time, examples to read) and gives
 * them to the view; an answer with errno not 0, or none, goes to onError.
 */
public class SignaturePresenter implements SignatureContract.Presenter {
    private SignatureContract.View view;

    public SignaturePresenter(SignatureContract.View view) {
        this.view = view;
        // Registers with the view at once, so the view holds this presenter as soon as it is
        // built.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        new BaseAsyncTask<Void, Integer, SingsoundConfBean>(new AsyncCallback<SingsoundConfBean>() {
            @Override
            public void onSuccess(SingsoundConfBean result) {
                // view is null after destroy(), so an answer that arrives after the screen is gone
                // is dropped here.
                if (view != null) {
                    view.onConfigLoaded(result);
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                if (view != null) {
                    view.onError(errorItem);
                }
            }
        }) {
            @Override
            protected SingsoundConfBean doInBackground(Void... params) {
                ApiResponse response = ServerConfig.getSignSoundConfig();
                // A failed transport, a non-200 status or a missing body yields null with no error
                // set.
                if (response == null || !response.success || response.code != 200 || response.data == null) {
                    return null;
                }
                try {
                    JSONObject json = new JSONObject(response.data);
                    // A missing errno counts as 0, so an answer without one is treated as a
                    // success.
                    int errno = json.optInt("errno", 0);
                    if (errno != 0) {
                        setError(new ErrorItem(errno, json.optString("content")));
                        return null;
                    }
                    JSONObject data = json.optJSONObject("data");
                    // Example: {"errno":0,"data":{...}} is parsed from the inner object, while a
                    // body with no "data" object is parsed whole.
                    return new Gson().fromJson(data != null ? data.toString() : response.data, SingsoundConfBean.class);
                } catch (Exception e) {
                    // Malformed JSON or a Gson failure also yields null with no error set.
                    return null;
                }
            }
        }.execute();
    }

    @Override
    public void destroy() {
        view = null;
    }
}
