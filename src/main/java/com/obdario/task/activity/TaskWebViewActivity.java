package com.obdario.task.activity;

import com.obdario.view.BaseActivity;

/**
 * The task web view screen. The code only opens it (intents and links) or checks whether the current
 * screen is it; nothing of it is called.
 */
public class TaskWebViewActivity extends BaseActivity {
}
