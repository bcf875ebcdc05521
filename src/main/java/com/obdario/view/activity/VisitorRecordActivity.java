package com.obdario.view.activity;

import com.obdario.view.BaseActivity;

/** Who visited the user's profile (opened from the me page). The code only opens it; it adds nothing to the base screen. */
public class VisitorRecordActivity extends BaseActivity {
}
