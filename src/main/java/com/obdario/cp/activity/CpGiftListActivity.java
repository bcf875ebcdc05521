package com.obdario.cp.activity;

import com.obdario.view.BaseActivity;

/**
 * The cp gift list screen. The code only opens it (intents and links) or checks whether the current
 * screen is it; nothing of it is called.
 */
public class CpGiftListActivity extends BaseActivity {
}
