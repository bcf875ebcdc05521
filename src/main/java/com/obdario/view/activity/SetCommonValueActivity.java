package com.obdario.view.activity;

import android.app.Activity;

/** Edits a value of the user (extra "index": 2 the intimacy name, with "userid", "edit_text", "nickname", "comefrom"). The app's code only opens it. */
public class SetCommonValueActivity extends Activity {
}
