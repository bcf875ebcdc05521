package com.obdario.live.activity;

import android.view.WindowManager;

import com.obdario.view.BaseActivity;

/**
 * Base of the live watching screens: keeps the screen on while the activity is shown and, once,
 * when the activity is finishing or destroyed, lets the subclass release its player and streams
 * in releaseResources.
 */
public abstract class LiveBaseActivity extends BaseActivity {
    private boolean resourcesReleased;

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (isFinishing()) {
            releaseOnce();
        }
    }

    @Override
    protected void onDestroy() {
        releaseOnce();
        super.onDestroy();
    }

    private void releaseOnce() {
        if (!resourcesReleased) {
            resourcesReleased = true;
            releaseResources();
        }
    }

    /** Releases the player, streams and other live resources. */
    protected abstract void releaseResources();
}
