package com.obdario.game.invite;

import android.app.Activity;

import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.game.util.GameDialogHelper;

/** What follows a game invitation's answer: once accepted, the prompt to enter the game. */
public final class GameInviteHelper {

    private GameInviteHelper() {
    }

    /** @param roomType the room's type (0 in a one-to-one chat), passed on to the game */
    public static void handleInvite(Activity activity, GameInfoEntity.GameInfo gameInfo, int roomType) {
        GameDialogHelper.show(activity, gameInfo, roomType);
    }
}
