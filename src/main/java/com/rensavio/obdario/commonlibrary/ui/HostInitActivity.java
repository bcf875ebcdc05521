package com.rensavio.obdario.commonlibrary.ui;

import android.app.Activity;

/** The screen for switching the server host (opened from the About settings). */
public class HostInitActivity extends Activity {
}
