package com.obdario.ring.activity;

import com.obdario.view.BaseActivity;

/**
 * The rings another user owns, opened from a ring's detail with that user's id ("userId") and nickname
 * ("nickName"). The code only names it; it is an activity with nothing more yet.
 */
public class OtherRingActivity extends BaseActivity {
}
