/*
 * Posts userid and roomid to PATH through CommonUtils.request and maps the JSON onto
 * RoomUserStatusBean with Gson. A non-zero errno becomes an ErrorItem with the bean's content, and
 * null is returned. An errno of 0 returns the bean.
 */
package com.obdario.family.asynctask;

import com.google.gson.Gson;
import com.obdario.common.util.CommonUtils;
import com.obdario.family.data.bean.RoomUserStatusBean;
import com.obdario.network.api.ApiModels;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

import org.json.JSONObject;

/** Loads a member's standing in a room (role, muted) for the member menu. */
public class RoomUserStatusTask extends BaseAsyncTask<Void, Void, RoomUserStatusBean> {

    public static final String PATH = "/room_user_status.php";

    private final String userId;
    private final String roomId;

    /**
     * Takes roomId before userId.
     */
    public RoomUserStatusTask(AsyncCallback<RoomUserStatusBean> callback, String roomId, String userId) {
        super(callback);
        this.userId = userId;
        this.roomId = roomId;
    }

    @Override
    protected RoomUserStatusBean runInBackground(Void... params) {
        JSONObject json = CommonUtils.request(PATH, new ApiModels.ParamBuilder()
                .add("userid", userId == null ? "" : userId)
                .add("roomid", roomId == null ? "" : roomId));
        // With no JSON the task returns null without setting an error.
        if (json == null) {
            return null;
        }
        RoomUserStatusBean bean = new Gson().fromJson(json.toString(), RoomUserStatusBean.class);
        if (bean != null && bean.errno != 0) {
            setError(new ErrorItem(bean.errno, bean.content));
            return null;
        }
        return bean;
    }
}
