package com.obdario.ring.activity;

import com.obdario.view.BaseActivity;

/** The screen to send a ring to a user (opened from the intimacy list). The code only names it; it is an activity with nothing more yet. */
public class SendRingActivity extends BaseActivity {
}
