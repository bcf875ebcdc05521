package com.obdario.me.view.activity;

import com.obdario.view.BaseActivity;

/**
 * The super number mall screen. The code only opens it (intents and links) or checks whether the current
 * screen is it; nothing of it is called.
 */
public class SuperNumberMallActivity extends BaseActivity {
}
