package com.obdario.common.asynctask;

import com.obdario.common.entity.BottomMenuBean;
import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;

/** Loads the menus of a room's bottom bar (for the room and the game being played). */
public class BottomMenuTask extends ListenerTask<String, Void, BottomMenuBean> {

    public static final String PATH = "/room_bottom_menu.php";

    private final String roomId;
    private final String gameType;
    private final boolean owner;

    public BottomMenuTask(AsyncCallback<BottomMenuBean> callback, String roomId, String gameType, boolean owner) {
        super(callback);
        this.roomId = roomId == null ? "" : roomId;
        this.gameType = gameType == null ? "" : gameType;
        this.owner = owner;
    }

    @Override
    protected BottomMenuBean doInBackground(String... params) {
        return ContextTask.fetch(PATH, new ApiModels.ParamBuilder().add("roomid", roomId).add("game_type", gameType)
                .add("is_owner", owner ? 1 : 0), BottomMenuBean.class, false, this::setError);
    }
}
