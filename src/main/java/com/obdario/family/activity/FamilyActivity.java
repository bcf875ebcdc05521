package com.obdario.family.activity;

import com.obdario.view.BaseActivity;

/**
 * The family screen. The code only opens it (intents and links) or checks whether the current
 * screen is it; nothing of it is called.
 */
public class FamilyActivity extends BaseActivity {
}
