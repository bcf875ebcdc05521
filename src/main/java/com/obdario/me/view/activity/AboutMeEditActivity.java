package com.obdario.me.view.activity;

import com.obdario.view.BaseActivity;

/**
 * The about me edit screen. The code only opens it (intents and links) or checks whether the current
 * screen is it; nothing of it is called.
 */
public class AboutMeEditActivity extends BaseActivity {
}
