package com.obdario.game.listener;

import com.rensavio.obdario.commonlibrary.view.smallgame.SmallGameInfo;

/** A screen offering small games, told which game the user picked (position: the page it was on). */
public interface GameItemClickListener {
    void onSmallGameSelected(int position, SmallGameInfo smallGameInfo);
}
