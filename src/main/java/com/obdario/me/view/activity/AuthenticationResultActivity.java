/*
 * Shows the title and text of one verification result. The verification type is read from the
 * intent extra "me_KEY_AUTHENTICATION_TYPE" and sent with the current user id to the presenter's
 * loadAuthResult. When the result arrives, showAuthResult fills the two text views from its
 * verify_info map. The presenter is released in onDestroy.
 */
package com.obdario.me.view.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.me.model.AuthenticationResult;
import com.obdario.mvp.AuthContract;
import com.obdario.mvp.AuthPresenterImpl;
import com.obdario.view.BaseActivity;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import java.util.Map;

/**
 * The result of one of the user's verifications (obdario://verify_result?type=..., extra
 * me_KEY_AUTHENTICATION_TYPE): its title and text as the server gives them (AuthPresenterImpl).
 */
public class AuthenticationResultActivity extends BaseActivity implements AuthContract.AuthView {

    private AuthContract.AuthPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_result);
        // The presenter is used on the next line and setPresenter is the only place that sets it,
        // so this constructor must have called setPresenter before it returns.
        new AuthPresenterImpl(this);
        presenter.loadAuthResult(UserManager.getInstance().getUserId(),
                getIntent().getStringExtra("me_KEY_AUTHENTICATION_TYPE"));
    }

    @Override
    public void setPresenter(AuthContract.AuthPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showAuthResult(AuthenticationResult result) {
        Map<String, Object> info = result.getVerify_info();
        // With no verify_info, the text views keep their layout text.
        if (info == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_title)).setText(info.get("title") == null ? "" : String.valueOf(info.get("title")));
        ((TextView) findViewById(R.id.tv_desc)).setText(info.get("desc") == null ? "" : String.valueOf(info.get("desc")));
    }

    /**
     * This view does not react to submit results.
     */
    @Override
    public void showSubmitResult(boolean flag) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }
}
