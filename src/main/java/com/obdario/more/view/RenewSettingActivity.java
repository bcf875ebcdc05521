package com.obdario.more.view;

import com.obdario.view.BaseActivity;

/**
 * The renew setting screen. The code only opens it (intents and links) or checks whether the current
 * screen is it; nothing of it is called.
 */
public class RenewSettingActivity extends BaseActivity {
}
