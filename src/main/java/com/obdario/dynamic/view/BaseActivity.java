package com.obdario.dynamic.view;

import android.view.WindowManager;

/** Base of the post screens: the app's base screen (status bar, loading, error handling, app events). */
public class BaseActivity extends com.obdario.view.BaseActivity {

    /** A voice clip of the screen started playing: the screen stays on while it plays. */
    protected void onVoicePlayStart() {
        if (getWindow() != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /** The voice clip stopped: the screen may turn off again. */
    protected void onVoicePlayStop() {
        if (getWindow() != null) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
