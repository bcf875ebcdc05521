/*
 * Connects a reminder view to a background request that posts the user's answer to the server.
 * Creating the presenter registers it with its view through setPresenter. Each requestBlogAuth
 * call starts a fresh BlogAuthTask, whose callback reads the current view field when the answer
 * arrives. Because onDetached clears that field, answers that come back after detaching are
 * dropped instead of reaching a view that is gone.
 */
package com.obdario.common.location;

import com.obdario.common.asynctask.ContextTask;
import com.obdario.common.entity.SmRecmdListBean;
import com.obdario.network.api.ApiModels;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/**
 * Sends the user's answer to a post-authorization reminder (authType "1" accepts, "2" declines) for the
 * reminder id; the answer goes to the view's showRecmdList while the view is attached, a refusal to showError.
 */
public class BlogAuthorizationPresenterImpl implements BlogAuthContract.Presenter {

    public static final String PATH = "/blog_authorization.php";

    /**
     * Not final: onDetached sets it to null, and both callbacks check it before use.
     */
    private BlogAuthContract.ViewSetBlogAuth view;

    public BlogAuthorizationPresenterImpl(BlogAuthContract.ViewSetBlogAuth view) {
        this.view = view;
        if (view != null) {
            view.setPresenter(this);
        }
    }

    @Override
    public void start() {
    }

    @Override
    public void requestBlogAuth(String remindId, String authType) {
        // Each call builds and runs its own task, so two quick answers make two independent
        // requests.
        new BlogAuthTask(remindId, authType, new AsyncCallback<SmRecmdListBean>() {
            @Override
            public void onSuccess(SmRecmdListBean bean) {
                // The view may have been detached while the request ran.
                if (view != null) {
                    view.showRecmdList(bean);
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                if (view != null) {
                    view.showError(errorItem);
                }
            }
        }).executeTask();
    }

    /** After this a request still running finds no view and its answer is dropped. */
    @Override
    public void onDetached() {
        view = null;
    }

    private static class BlogAuthTask extends BaseAsyncTask<String, Void, SmRecmdListBean> {
        private final String remindId;
        private final String authType;

        BlogAuthTask(String remindId, String authType, AsyncCallback<SmRecmdListBean> callback) {
            super(callback);
            // Null ids and types become empty strings, so the parameter builder never receives
            // null values.
            this.remindId = remindId == null ? "" : remindId;
            this.authType = authType == null ? "" : authType;
        }

        @Override
        protected SmRecmdListBean doInBackground(String... params) {
            // Sends remind_id and type to PATH and parses the reply as SmRecmdListBean. The task's
            // setError is passed as the error sink.
            return ContextTask.fetch(PATH, new ApiModels.ParamBuilder().add("remind_id", remindId).add("type", authType),
                    SmRecmdListBean.class, false, this::setError);
        }
    }
}
