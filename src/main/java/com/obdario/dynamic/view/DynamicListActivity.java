package com.obdario.dynamic.view;

import android.os.Bundle;

import com.obdario.view.BaseActivity;

/**
 * The post list screen. The code opens it and asks whether it is running (isRunning: between onCreate and onDestroy).
 */
public class DynamicListActivity extends BaseActivity {

    /** Whether the screen exists (set in onCreate, cleared in onDestroy). */
    public static boolean isRunning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isRunning = true;
    }

    @Override
    protected void onDestroy() {
        isRunning = false;
        super.onDestroy();
    }
}
