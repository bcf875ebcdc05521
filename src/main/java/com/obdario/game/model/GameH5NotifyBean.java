package com.obdario.game.model;

import com.obdario.chat.entity.GameInfoEntity;

import java.io.Serializable;

/** A notice about a web game (sent with EVENT_CODE_0075): the game's state as the message carried it. */
public class GameH5NotifyBean implements Serializable {
    private GameInfoEntity.GameInfo gameInfo;

    public GameH5NotifyBean() {
    }

    public GameH5NotifyBean(GameInfoEntity.GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    public GameInfoEntity.GameInfo getGameInfo() {
        return gameInfo;
    }

    public void setGameInfo(GameInfoEntity.GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }
}
