package com.obdario.view.activity;

import com.obdario.view.BaseActivity;

/**
 * The get medal list screen. The code only opens it (intents and links) or checks whether the current
 * screen is it; nothing of it is called.
 */
public class GetMedalListActivity extends BaseActivity {
}
