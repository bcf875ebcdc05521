package com.obdario.threestone.view;

import com.obdario.view.BaseActivity;

/**
 * The three stone submit screen. The code only opens it (intents and links) or checks whether the current
 * screen is it; nothing of it is called.
 */
public class ThreeStoneSubmitActivity extends BaseActivity {
}
