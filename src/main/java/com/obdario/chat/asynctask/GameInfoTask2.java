/*
 * Calls the server's game-info request on a background thread and parses the reply into a
 * GameEntity, or returns null. The three constructors fill different subsets of the six request
 * fields. Fields a constructor does not set stay null and are passed to getGameInfo as null. The
 * class also holds a static helper that SummonTask calls to toast the message of a refused summon.
 */
package com.obdario.chat.asynctask;

import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.model.bean.SummonBean;
import com.obdario.control.util.ToastUtils;
import com.obdario.common.asynctask.ListenerTask;

import org.json.JSONException;

public class GameInfoTask2 extends ListenerTask<String, Void, GameEntity> {
    private String extra;
    private String gameType;
    private String nickname;
    private String roomId;
    private String targetId;
    private String userId;

    /**
     * This form leaves userId and extra null.
     */
    public GameInfoTask2(String gameType2, String targetId2, String roomId2, String nickname2, AsyncCallback<GameEntity> callback) {
        super(callback);
        this.gameType = gameType2;
        this.targetId = targetId2;
        this.roomId = roomId2;
        this.nickname = nickname2;
    }

    /**
     * This is the only form that sets all six request fields.
     */
    public GameInfoTask2(String gameType2, String targetId2, String userId2, String roomId2, String nickname2, String extra2, AsyncCallback<GameEntity> callback) {
        super(callback);
        this.gameType = gameType2;
        this.targetId = targetId2;
        this.userId = userId2;
        this.roomId = roomId2;
        this.nickname = nickname2;
        this.extra = extra2;
    }

    /**
     * This form leaves gameType, roomId and extra null.
     */
    public GameInfoTask2(String userId2, String targetId2, String nickname2, AsyncCallback<GameEntity> callback) {
        super(callback);
        this.userId = userId2;
        this.targetId = targetId2;
        this.nickname = nickname2;
    }

    @Override
    protected GameEntity doInBackground(String... params) throws JSONException {
        String result;
        ApiResponse response = ServerConfig.getGameInfo(this.userId, this.targetId, this.gameType, this.roomId, this.nickname, this.extra);
        if (response.success && response.code == 200) {
            result = response.data;
        } else {
            result = null;
        }
        // isBlank also rejects a body made only of whitespace, so such a body returns null without
        // reaching the parser.
        if (StringUtil.isBlank(result)) {
            return null;
        }
        GameEntity gameEntity = GameListTask.parseJson(result, GameEntity.class);
        if (gameEntity == null) {
            return null;
        }
        return gameEntity;
    }

    /** Tells the user why a summon was refused: the server's message of an answer with a nonzero errno. */
    public static void handleSummonError(SummonBean summonBean) {
        // A null bean or an empty errmsg shows no toast.
        if (summonBean != null && !StringUtil.isEmpty(summonBean.errmsg)) {
            ToastUtils.show(summonBean.errmsg);
        }
    }
}
