package com.obdario.play.launcher;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.network.api.ServerConfig;
import com.obdario.view.activity.SetHelpActivity;
import com.rensavio.obdario.commonlibrary.constants.IntentKeys;

/**
 * Opens an accepted game in the web page in game mode: the game's page on the server for its room code, with
 * the game's room code, message id, opponent and room type as the page's game extras.
 */
public final class GameLauncher {

    private GameLauncher() {
    }

    /** Same as launch. */
    public static void start(Activity activity, GameInfoEntity.GameInfo gameInfo, int roomType) {
        launch(activity, gameInfo, roomType);
    }

    /** @param roomType the room's type (0 in a one-to-one chat), the game's comefrom */
    public static void launch(Activity activity, GameInfoEntity.GameInfo gameInfo, int roomType) {
        if (activity == null || activity.isFinishing() || gameInfo == null) {
            return;
        }
        String roomCode = gameInfo.getRoomcode() == null ? "" : gameInfo.getRoomcode();
        String msgId = gameInfo.getMsg_id() == null ? "" : gameInfo.getMsg_id();
        Intent intent = new Intent(activity, SetHelpActivity.class);
        intent.putExtra("url", ServerConfig.url("/h5game.php") + "?roomcode=" + Uri.encode(roomCode));
        intent.putExtra(IntentKeys.isGameWeb, true);
        intent.putExtra(IntentKeys.fullScreenWeb, true);
        intent.putExtra(IntentKeys.gameRoomCode, roomCode);
        intent.putExtra(IntentKeys.gameMsgId, msgId);
        intent.putExtra(IntentKeys.gameUserId, opponent(gameInfo));
        intent.putExtra(IntentKeys.gameComeFrom, String.valueOf(roomType));
        intent.putExtra(IntentKeys.gameRoomId, gameInfo.getRoomid() == null ? "" : gameInfo.getRoomid());
        activity.startActivity(intent);
    }

    /** The other player: the one of from/to who isn't the signed-in user. */
    private static String opponent(GameInfoEntity.GameInfo gameInfo) {
        com.obdario.user.model.UserInfo me = com.obdario.control.init.ApplicationBase.getUserInfo();
        String myId = me == null ? null : me.getUserid();
        String from = gameInfo.getFrom() == null ? "" : gameInfo.getFrom();
        String to = gameInfo.getTo() == null ? "" : gameInfo.getTo();
        return myId != null && myId.equals(from) ? to : from;
    }
}
