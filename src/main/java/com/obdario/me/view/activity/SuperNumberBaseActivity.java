package com.obdario.me.view.activity;

import com.obdario.view.BaseActivity;

/**
 * Base of the super number screens. They share the app's base screen behaviour: error toasts through
 * handleErrorAction (which a screen may override) and hideInputMethod for the search box.
 */
public class SuperNumberBaseActivity extends BaseActivity {
}
