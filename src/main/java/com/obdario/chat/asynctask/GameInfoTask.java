package com.obdario.chat.asynctask;

import com.google.gson.Gson;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.common.asynctask.ListenerTask;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Sends a game action (invite, accept, refuse, check again...) and reads the answer. Room games answer the
 * invitation's state (GameInfoEntity); a "check_again" of an H5 match answers the game to open (GameEntity). The
 * answer is parsed as the type the callback takes.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class GameInfoTask extends ListenerTask<String, Void, Object> {
    private final ApiModels.ParamBuilder params = new ApiModels.ParamBuilder();
    private final Class<?> resultType;

    /**
     * A room game event (callback of GameInfoEntity): gameEvent, actionType, the game content, its info, how it is
     * sent and who sends it. Or an H5 match (callback of GameEntity): match id, session id, opponent id, match
     * type, action ("check_again"...) and room code.
     */
    public GameInfoTask(String a1, String a2, String a3, String a4, String a5, String a6, AsyncCallback callback) {
        super(callback);
        resultType = resultTypeOf(callback, GameInfoEntity.class);
        if (resultType == GameEntity.class) {
            params.add("match_id", a1).add("game_session_id", a2).add("opponent_id", a3)
                    .add("match_type", a4).add("action_type", a5).add("room_code", a6);
        } else {
            params.add("game_event", a1).add("action_type", a2).add("content", a3)
                    .add("content_info", a4).add("sendtype", a5).add("username", a6);
        }
    }

    private static Class<?> resultTypeOf(Object callback, Class<?> fallback) {
        if (callback == null) {
            return fallback;
        }
        for (Type type : callback.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == AsyncCallback.class) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
            }
        }
        return fallback;
    }

    @Override
    protected Object doInBackground(String... args) {
        ApiModels.ApiResponse response = ServerConfig.post("/game_action.php", params);
        if (response == null || !response.success || response.data == null || response.data.length() == 0) {
            return null;
        }
        try {
            return new Gson().fromJson(response.data, resultType);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
