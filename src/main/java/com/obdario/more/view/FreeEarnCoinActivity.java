package com.obdario.more.view;

import android.app.Activity;

/** The page of ways to earn gold coins for free. The app's code only opens it. */
public class FreeEarnCoinActivity extends Activity {
}
