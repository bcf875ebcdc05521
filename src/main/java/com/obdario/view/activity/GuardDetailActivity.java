package com.obdario.view.activity;

import android.app.Activity;

/** A user's guardian details (extras "userid", "avatar", "userinfo"). The app's code only opens it. */
public class GuardDetailActivity extends Activity {
}
