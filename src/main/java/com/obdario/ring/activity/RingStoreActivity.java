package com.obdario.ring.activity;

import com.obdario.view.BaseActivity;

/**
 * The ring store screen. The code only opens it (intents and links) or checks whether the current
 * screen is it; nothing of it is called.
 */
public class RingStoreActivity extends BaseActivity {
}
