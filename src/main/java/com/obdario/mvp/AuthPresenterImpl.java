/*
 * Runs auth lookups and submissions as async tasks and routes each outcome to the one view given
 * at construction, which it registers itself with. Each call builds a fresh task with its own
 * callback. Nothing stops a second request while another is still running. destroy clears the
 * view, so callbacks of tasks still in flight do nothing.
 */
package com.obdario.mvp;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.me.asynctask.AuthResultTask;
import com.obdario.me.asynctask.AuthSubmitTask;
import com.obdario.me.model.AuthenticationResult;

public class AuthPresenterImpl implements AuthContract.AuthPresenter {

    private AuthContract.AuthView view;

    /**
     * The view must not be null, because setPresenter is called on it at once.
     */
    public AuthPresenterImpl(AuthContract.AuthView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void loadAuthResult(String keyId,String url) {
        new AuthResultTask(new AsyncCallback<AuthenticationResult>() {
            @Override
            public void onSuccess(AuthenticationResult result) {
                if (view != null) {
                    view.showAuthResult(result);
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                if (view != null) {
                    view.showError(errorItem);
                }
            }
            @Override
            public void dobeforeAscTask() {

            }
        }, keyId,url).executeTask(new Void[0]);
    }

    @Override
    public void submitVerify(String keyId, String url, final boolean flag) {
        new AuthSubmitTask(new AsyncCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result) {
                if (view != null) {
                    view.showSubmitResult(flag);
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                if (view != null) {
                    view.showError(errorItem);
                }
            }
            @Override
            public void dobeforeAscTask() {

            }
        }, keyId,url).executeTask(new Void[0]);
    }

    @Override
    public void destroy() {
        // Running tasks are not cancelled; each of their callbacks finds a null view and returns.
        view = null;
    }

    @Override
    public void start() {

    }
}
