package com.obdario.dynamic.view;

/** Base of the post notice screens: the app's base screen (status bar, loading, error handling, app events). */
public class BaseDynamicActivity extends com.obdario.view.BaseActivity {
}
