package com.obdario.chatroom.activity;

import com.obdario.view.BaseActivity;

/**
 * The chat room list screen. The code only opens it (intents and links) or checks whether the current
 * screen is it; nothing of it is called.
 */
public class ChatRoomListActivity extends BaseActivity {
}
