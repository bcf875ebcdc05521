package com.obdario.dynamic.view;

import android.app.Activity;

/** Page of the posts ("svideo") tab of the main screen, hosted by the tab host. */
public class DynamicActivityNew extends Activity {
}
