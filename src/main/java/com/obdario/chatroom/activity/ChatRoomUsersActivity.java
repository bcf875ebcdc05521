package com.obdario.chatroom.activity;

import com.obdario.view.BaseActivity;

/** The list of a chat room's members (opened from the room). The code only names it; it is an activity with nothing more yet. */
public class ChatRoomUsersActivity extends BaseActivity {
}
