package com.obdario.more.view;

import android.os.Bundle;

import com.obdario.view.BaseActivity;

/**
 * The privilege screen. The code opens it and closes the open one through instance.
 */
public class PrivilegeActivity extends BaseActivity {

    /** The screen while it exists, null otherwise. */
    public static PrivilegeActivity instance;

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
