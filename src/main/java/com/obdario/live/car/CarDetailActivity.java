package com.obdario.live.car;

import com.obdario.view.BaseActivity;

/**
 * The car detail screen. The code only opens it (intents and links) or checks whether the current
 * screen is it; nothing of it is called.
 */
public class CarDetailActivity extends BaseActivity {
}
