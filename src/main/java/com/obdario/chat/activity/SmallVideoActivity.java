package com.obdario.chat.activity;

import com.obdario.view.BaseObdaRioActivity;

/** The screen that records a short video in the chat. */
public class SmallVideoActivity extends BaseObdaRioActivity {
}
