package com.obdario.me.view.activity;


import com.obdario.view.BaseActivity;

/**
 * The same-day matching screen. The code only opens it and closes it.
 */
public class SameDayActivity extends BaseActivity {

}
