package com.obdario.more.view;

import android.app.Activity;

/** The gold coin recharge page. The app's code only opens it. */
public class RechargeCoinsActivity extends Activity {
}
