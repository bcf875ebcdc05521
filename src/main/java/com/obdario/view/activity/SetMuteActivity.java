package com.obdario.view.activity;

import android.app.Activity;

/**
 * The mute-period setting, opened from the system settings (request 1). The app's code only opens it; its content isn't part of this code.
 */
public class SetMuteActivity extends Activity {
}
