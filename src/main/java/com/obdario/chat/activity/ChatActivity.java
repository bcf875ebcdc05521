package com.obdario.chat.activity;

import com.obdario.view.BaseActivity;

/**
 * The chat screen. The code only opens it (intents and links) or checks whether the current
 * screen is it; nothing of it is called.
 */
public class ChatActivity extends BaseActivity {
}
