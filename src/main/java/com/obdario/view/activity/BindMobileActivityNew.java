package com.obdario.view.activity;

import com.obdario.view.BaseActivity;

/**
 * The bind-mobile screen (new style). The code only opens it; nothing of it is called.
 */
public class BindMobileActivityNew extends BaseActivity {
}
