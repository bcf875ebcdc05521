package com.obdario.view.activity;

import android.app.Activity;

/**
 * Real-person verification, opened again when a verification failed. The app's code only opens it; its content isn't part of this code.
 */
public class SetYourRealAuthActivity extends Activity {
}
