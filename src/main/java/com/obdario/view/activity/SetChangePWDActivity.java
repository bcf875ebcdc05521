package com.obdario.view.activity;

import android.app.Activity;

/**
 * Setting (or changing) the login password, opened from the profile editor with KEY_NEEDGOLOGIN. The app's code only opens it; its content isn't part of this code.
 */
public class SetChangePWDActivity extends Activity {
}
