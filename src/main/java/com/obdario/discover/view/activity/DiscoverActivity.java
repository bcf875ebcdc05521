package com.obdario.discover.view.activity;

import com.obdario.view.BaseActivity;

/**
 * The discover screen. The code only opens it (intents and links) or checks whether the current
 * screen is it; nothing of it is called.
 */
public class DiscoverActivity extends BaseActivity {
}
