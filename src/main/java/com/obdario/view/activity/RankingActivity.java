package com.obdario.view.activity;

import android.app.Activity;

/**
 * The ranking tab of the main screen (MainTabActivity's "ranks" tab). The app's code only opens it; its content isn't part of this code.
 */
public class RankingActivity extends Activity {
}
