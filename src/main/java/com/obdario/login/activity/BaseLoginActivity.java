package com.obdario.login.activity;

import android.os.Bundle;

import com.obdario.view.BaseActivity;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the login and sign-up pages. Each page listens on the event bus while it exists, so that a
 * finished login (EVENT_CODE_0024, sent once the user is in) closes every login page still open.
 */
public class BaseLoginActivity extends BaseActivity {

    /** Sent when a login or sign-up has succeeded. */
    public static final String EVENT_LOGIN_SUCCESS = "EVENT_CODE_0024";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusManager.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBusManager.getInstance().unregister(this);
        super.onDestroy();
    }

    /** True from the moment a login is submitted until its answer has been handled. */
    public static boolean isLoginInProgress = false;

    /** The shared loading dialog while a login request runs; back cancels it. */
    public void showLoading() {
        showBaseLoading(true, false);
    }

    public void dismissLoading() {
        dismissBaseLoading();
    }

    /** Closes the loading dialog once a request has answered. */
    public void hideLoading() {
        dismissBaseLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        if (message != null && EVENT_LOGIN_SUCCESS.equals(message.getCode())) {
            isLoginInProgress = false;
        }
        if (message != null && EVENT_LOGIN_SUCCESS.equals(message.getCode()) && !isFinishing()) {
            finish();
        }
    }
}
