package com.obdario.nearby.asynctask;

import android.app.Activity;

import com.obdario.common.asynctask.ContextTask;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.user.model.UserInfo;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the profile of the other side of a call. Params: [userId, longitude, latitude]. type tells the call
 * (1 voice, 2 video) and is sent along. The result is the UserInfo, or null when the request failed.
 * A call screen (ChatEventCallback) gets it as onTaskResult(type, {"userInfo": user}).
 */
public class UserInfoTask extends ContextTask<String, Integer, UserInfo> {
    private final int type;

    public UserInfoTask(AsyncTaskCallback callback, int type) {
        super(callback);
        this.type = type;
    }

    public UserInfoTask(ChatEventCallback callback, int type) {
        this(new ResultForwarder(callback, type), type);
    }

    /** Hands the loaded profile to a call screen's result method, unless the screen has gone. */
    private static final class ResultForwarder implements AsyncTaskCallback {
        private final ChatEventCallback target;
        private final int type;

        ResultForwarder(ChatEventCallback target, int type) {
            this.target = target;
            this.type = type;
        }

        @Override
        public void dobeforeAscTask() {
        }

        @Override
        public void doAfterAscTask(BaseBean baseBean) {
            if (target == null) {
                return;
            }
            if (target instanceof Activity && (((Activity) target).isFinishing() || ((Activity) target).isDestroyed())) {
                return;
            }
            Map<String, Object> data = new HashMap<>();
            data.put("userInfo", baseBean instanceof UserInfo ? baseBean : null);
            target.onTaskResult(type, data);
        }
    }

    @Override
    protected UserInfo doInBackground(String... params) {
        String userId = params.length > 0 ? params[0] : "";
        String lng = params.length > 1 ? params[1] : "";
        String lat = params.length > 2 ? params[2] : "";
        ApiModels.ApiResponse response = ServerConfig.post("/user_info.php", new ApiModels.ParamBuilder()
                .add("userid", userId).add("lat", lat).add("lng", lng).add("calltype", type));
        return NearbyUserTask.parseUser(response);
    }
}
