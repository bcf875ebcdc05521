package com.obdario.chat.activity;

import android.app.Activity;

/** The boom light animation shown to a user (extra "KEY_USERID"). The app's code only opens it. */
public class BoomLightShowActivity extends Activity {
}
