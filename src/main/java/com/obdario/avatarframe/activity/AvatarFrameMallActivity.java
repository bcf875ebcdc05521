package com.obdario.avatarframe.activity;

import com.obdario.view.BaseActivity;

/**
 * The avatar frame mall screen. The code only opens it (intents and links) or checks whether the current
 * screen is it; nothing of it is called.
 */
public class AvatarFrameMallActivity extends BaseActivity {
}
