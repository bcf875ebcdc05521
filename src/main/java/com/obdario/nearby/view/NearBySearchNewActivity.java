package com.obdario.nearby.view;

import com.obdario.view.BaseActivity;

/**
 * The near by search new screen. The code only opens it (intents and links) or checks whether the current
 * screen is it; nothing of it is called.
 */
public class NearBySearchNewActivity extends BaseActivity {
}
