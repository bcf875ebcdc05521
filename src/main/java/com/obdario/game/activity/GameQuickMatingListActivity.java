package com.obdario.game.activity;

import com.obdario.view.BaseActivity;

/**
 * The game quick mating list screen. The code only opens it (intents and links) or checks whether the current
 * screen is it; nothing of it is called.
 */
public class GameQuickMatingListActivity extends BaseActivity {
}
