package com.obdario.family.activity;

import com.obdario.view.BaseActivity;

/** The list of applications to join the user's family (opened from the family page). The code only names it; it is an activity with nothing more yet. */
public class ApplyListActivity extends BaseActivity {
}
