/*
 * Fetches the props tabs on a new thread, passing the opening screen's extra data, and reports
 * back on the main thread through the view field. A bean is delivered only when the server
 * answered 200 with a body that parsed and carries errno 0; every other outcome becomes an
 * ErrorItem. destroy() clears the view, so a late answer finds it null and is ignored.
 */
package com.obdario.view.contract;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.view.model.bean.PropsTabBean;
import com.rensavio.android.sdk.net.ErrorItem;

/**
 * Loads the tabs of "my props" off the main thread and hands them to the screen on it: the answer
 * with errno 0 to onPropsLoaded, anything else to onRequestFailed. Nothing is delivered after
 * destroy().
 */
public class PropsPresenterImpl implements PropsContract.PropsPresenter {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because destroy() clears it while the posted runnable reads it on the main thread.
     */
    private volatile PropsContract.PropsView view;

    public PropsPresenterImpl(PropsContract.PropsView view) {
        this.view = view;
        if (view != null) {
            view.setPresenter(this);
        }
    }

    @Override
    public void requestProps(final String extraData) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null extraData is sent as an empty string.
                ApiModels.ApiResponse response = ServerConfig.post("/props_tab.php",
                        new ApiModels.ParamBuilder().add("data", extraData == null ? "" : extraData));
                PropsTabBean bean = null;
                ErrorItem error = null;
                if (response == null || !response.success || response.code != 200 || response.data == null
                        || response.data.length() == 0) {
                    error = ErrorItem.networkError();
                } else {
                    try {
                        bean = new Gson().fromJson(response.data, PropsTabBean.class);
                    } catch (RuntimeException e) {
                        // A parse failure already sets the error here, so the branch below only
                        // covers a bean with an errno.
                        error = ErrorItem.networkError();
                    }
                    // Nonzero errno: the error keeps errno, content and the bean, and the bean is
                    // dropped so onRequestFailed is called.
                    if (bean != null && bean.getErrno() != 0) {
                        error = new ErrorItem(bean.getErrno(), bean.getContent(), bean);
                        bean = null;
                    } else if (bean == null && error == null) {
                        error = ErrorItem.networkError();
                    }
                }
                final PropsTabBean result = bean;
                final ErrorItem failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Read once into a local so a destroy() between the check and the call
                        // cannot turn it null.
                        PropsContract.PropsView v = view;
                        if (v == null) {
                            return;
                        }
                        if (result != null) {
                            v.onPropsLoaded(result);
                        } else {
                            v.onRequestFailed(failure);
                        }
                    }
                });
            }
        }, "props-tabs").start();
    }

    @Override
    public void destroy() {
        view = null;
        // Removes deliveries not yet run; the request thread itself keeps going.
        mainHandler.removeCallbacksAndMessages(null);
    }
}
