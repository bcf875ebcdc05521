package com.obdario.chat.activity;

import com.obdario.view.BaseObdaRioActivity;

/**
 * The chat's video viewer, started with KEY_CHAT_MESSAGE_POSITION / KEY_CHAT_MESSAGE_LIST, KEY_CHAT_MESSAGE_BURN
 * and KEY_USERID; the chat tells it of a burnt message through EventBus2 under this class's name.
 */
public class ChatVideoScrollActivity extends BaseObdaRioActivity {
}
