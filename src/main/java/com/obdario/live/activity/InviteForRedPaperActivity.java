package com.obdario.live.activity;

import com.obdario.view.BaseActivity;

/**
 * The invite for red paper screen. The code only opens it (intents and links) or checks whether the current
 * screen is it; nothing of it is called.
 */
public class InviteForRedPaperActivity extends BaseActivity {
}
