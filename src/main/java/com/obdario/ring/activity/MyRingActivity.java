package com.obdario.ring.activity;

import com.obdario.view.BaseActivity;

/** The user's rings screen (opened from the intimacy list and profile with fromPage). The code only names it; it is an activity with nothing more yet. */
public class MyRingActivity extends BaseActivity {
}
