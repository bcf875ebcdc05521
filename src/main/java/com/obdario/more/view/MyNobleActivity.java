package com.obdario.more.view;

import com.obdario.view.BaseActivity;

/** The user's nobility page (opened from the me page). The code only opens it; it adds nothing to the base screen. */
public class MyNobleActivity extends BaseActivity {
}
