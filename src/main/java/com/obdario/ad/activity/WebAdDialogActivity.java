package com.obdario.ad.activity;

import android.os.Bundle;

import com.obdario.view.BaseActivity;

/**
 * The web ad dialog screen. The code opens it and closes the open one through instance.
 */
public class WebAdDialogActivity extends BaseActivity {

    /** The screen while it exists, null otherwise. */
    public static WebAdDialogActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
