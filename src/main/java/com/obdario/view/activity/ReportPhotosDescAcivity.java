package com.obdario.view.activity;

import com.obdario.view.BaseActivity;

/** The screen to describe a photo report (opened from chats and albums). The code only names it; it is an activity with nothing more yet. */
public class ReportPhotosDescAcivity extends BaseActivity {
}
