package com.obdario.marriage.activity;

import com.obdario.view.BaseActivity;

/**
 * The marriage record list screen. The code only opens it (intents and links) or checks whether the current
 * screen is it; nothing of it is called.
 */
public class MarriageRecordListActivity extends BaseActivity {
}
