package com.obdario.game.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.play.launcher.GameLauncher;

/**
 * The prompt shown when a game the user was invited to in a chat or room has been accepted
 * (invite status "3"): "进入游戏" starts it, "稍后" leaves it.
 */
public final class GameDialogHelper {

    private GameDialogHelper() {
    }

    /** @param roomType the room's type, passed on to the game */
    public static void show(final Activity activity, final GameInfoEntity.GameInfo info, final int roomType) {
        if (activity == null || activity.isFinishing() || info == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("游戏邀请")
                .setMessage("对方已接受游戏邀请，现在开始吗？")
                .setPositiveButton("进入游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GameLauncher.launch(activity, info, roomType);
                    }
                })
                .setNegativeButton("稍后", null)
                .show();
    }
}
