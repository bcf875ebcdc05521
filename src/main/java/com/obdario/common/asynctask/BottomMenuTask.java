/*
 * Posts the room kind, room id and owner flag and parses the whole answer, errno and content
 * included, into a BottomMenuBean through ContextTask.fetch, whose failures reach setError.
 */
package com.obdario.common.asynctask;

import com.obdario.common.entity.BottomMenuBean;
import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;

/** Loads the menus of a room's bottom bar: of a kind of room ("family", "roomchat", "myroom"), for the room. */
public class BottomMenuTask extends ListenerTask<String, Void, BottomMenuBean> {

    public static final String PATH = "/room_bottom_menu.php";

    private final String type;
    private final String roomId;
    private final boolean owner;

    public BottomMenuTask(AsyncCallback<BottomMenuBean> callback, String type, String roomId, boolean owner) {
        super(callback);
        // A null kind or room id is sent as empty text rather than left out.
        this.type = type == null ? "" : type;
        this.roomId = roomId == null ? "" : roomId;
        this.owner = owner;
    }

    @Override
    protected BottomMenuBean doInBackground(String... params) {
        // The owner flag goes out as 1 or 0, e.g. owner true sends is_owner=1.
        return ContextTask.fetch(PATH, new ApiModels.ParamBuilder().add("type", type).add("roomid", roomId)
                .add("is_owner", owner ? 1 : 0), BottomMenuBean.class, false, this::setError);
    }
}
