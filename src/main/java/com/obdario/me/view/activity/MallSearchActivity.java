package com.obdario.me.view.activity;

import com.obdario.view.BaseActivity;

/** The mall's search page (opened from the mall). The code only opens it; it adds nothing to the base screen. */
public class MallSearchActivity extends BaseActivity {
}
