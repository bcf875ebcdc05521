package com.obdario.chat.activity;

import com.obdario.view.BaseActivity;

/** The list of games to play in a chat or room (opened from the chat's game entry). The code only names it; it is an activity with nothing more yet. */
public class GameListActivity extends BaseActivity {
}
