package com.obdario.dynamic.view;

/** Base of the post screens: the app's base screen (status bar, loading, error handling, app events). */
public class BaseActivity extends com.obdario.view.BaseActivity {
}
