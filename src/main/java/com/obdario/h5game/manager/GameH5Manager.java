package com.obdario.h5game.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.obdario.call.CallBiz;
import com.obdario.chat.data.bean.TalkTimeResult;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.user.model.UserInfo;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.constants.IntentKeys;

/**
 * The web game being played: who the opponent is and whether a call with them may be offered
 * (read from the game page's intent), calling them, and telling the server when the game is
 * left. One game at a time; release() forgets it.
 */
public class GameH5Manager {

    private static final GameH5Manager INSTANCE = new GameH5Manager();

    private String opponentId = "";
    private String scene = "";
    private String gameType = "";
    private String roomCode = "";
    private String msgId = "";
    private boolean showCall;
    private String callDesc = "";
    private boolean playing;
    private boolean exited;

    public static GameH5Manager getInstance() {
        return INSTANCE;
    }

    private GameH5Manager() {
    }

    /** Reads the game from the page's intent (IntentKeys.game* extras). */
    public void initFromIntent(Intent intent) {
        release();
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            return;
        }
        opponentId = text(extras.get(IntentKeys.gameUserId));
        scene = text(extras.get(IntentKeys.gameScene));
        gameType = text(extras.get(IntentKeys.gameType));
        roomCode = text(extras.get(IntentKeys.gameRoomCode));
        msgId = text(extras.get(IntentKeys.gameMsgId));
        Object show = extras.get(IntentKeys.gameShowCall);
        showCall = Boolean.TRUE.equals(show) || "1".equals(text(show)) || "true".equals(text(show));
        callDesc = text(extras.get(IntentKeys.gameCallDesc));
    }

    private static String text(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    /** The tip under the call button: the call description when a call may be offered. */
    public String getTipsContent() {
        return showCall ? callDesc : "";
    }

    public boolean isShowCall() {
        return showCall;
    }

    public String getOpponentId() {
        return opponentId;
    }

    public String getScene() {
        return scene;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Calls the opponent (voice), when the game offers it. */
    public void startCall(Activity activity) {
        if (TextUtils.isEmpty(opponentId)) {
            ToastUtil.show("对方信息获取失败");
            return;
        }
        if (!showCall) {
            ToastUtil.show("当前游戏不支持连麦");
            return;
        }
        UserInfo opponent = new UserInfo();
        opponent.setUserid(opponentId);
        CallBiz.startChatCallOut(opponent);
    }

    /** The game began on the page. */
    public void onGameStart(Activity activity) {
        playing = true;
        exited = false;
    }

    /** The call during the game ran out of credit: tells the user. */
    public void handleNoMoney(Activity activity, TalkTimeResult.NoMoneyData data) {
        if (data == null || activity == null || activity.isFinishing()) {
            return;
        }
        ToastUtil.show(activity, TextUtils.isEmpty(data.getMsg()) ? "余额不足" : data.getMsg());
    }

    /** The page of the game is closing: tells the server the user left (once per game). */
    public void exitGame(final String code, final String id) {
        if (exited) {
            return;
        }
        exited = true;
        playing = false;
        final String room = TextUtils.isEmpty(code) ? roomCode : code;
        final String message = TextUtils.isEmpty(id) ? msgId : id;
        if (TextUtils.isEmpty(room) && TextUtils.isEmpty(message)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                ServerConfig.post("/game_exit.php", new ApiModels.ParamBuilder()
                        .add("room_code", room).add("msg_id", message).add("game_type", gameType));
            }
        }, "game-exit").start();
    }

    /** Forgets the game. */
    public void release() {
        opponentId = "";
        scene = "";
        gameType = "";
        roomCode = "";
        msgId = "";
        showCall = false;
        callDesc = "";
        playing = false;
        exited = false;
    }
}
