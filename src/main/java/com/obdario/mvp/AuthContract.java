/*
 * Pairs an auth view with its presenter. The presenter's loadAuthResult ends in showAuthResult and
 * submitVerify ends in showSubmitResult, and both requests take a keyId and a url.
 */
package com.obdario.mvp;

import com.rensavio.obdario.commonlibrary.presenter.BasePresenter;
import com.rensavio.obdario.commonlibrary.presenter.BaseView;
import com.obdario.me.model.AuthenticationResult;

public interface AuthContract {
    interface AuthView extends BaseView<AuthPresenter> {
        void showAuthResult(AuthenticationResult result);
        void showSubmitResult(boolean flag);
    }
    interface AuthPresenter extends BasePresenter {
        void loadAuthResult(String keyId,String url);
        void submitVerify(String keyId,String url, boolean flag);
    }
}
