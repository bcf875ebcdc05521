package com.obdario.common.asynctask;

import com.google.gson.Gson;
import com.obdario.common.model.bean.InviteAvatarVerifyBean;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

import org.json.JSONObject;

/**
 * Invites a user to verify their avatar. The user comes from the constructor or, without one, from the first
 * parameter; the answer (text to show and the card put into the chat) goes to onSuccess, a refusal (errno not 0,
 * with the server's text) or a network failure to onError.
 */
public class InviteAvatarVerifyTask extends BaseAsyncTask<Object, Void, InviteAvatarVerifyBean> {

    public static final String PATH = "/invite_avatar_verify.php";

    private final String userId;
    private final String inviteType;

    public InviteAvatarVerifyTask(AsyncCallback<InviteAvatarVerifyBean> callback) {
        this(callback, null, null);
    }

    /** inviteType: the kind of verification asked for (the profile's invite_type_classify). */
    public InviteAvatarVerifyTask(AsyncCallback<InviteAvatarVerifyBean> callback, String userId, String inviteType) {
        super(callback);
        this.userId = userId;
        this.inviteType = inviteType;
    }

    /** Runs the task with the user id as the first parameter. */
    public void start(String[] params) {
        executeTask((Object[]) params);
    }

    @Override
    protected InviteAvatarVerifyBean doInBackground(Object... params) {
        String target = userId;
        if (target == null && params != null && params.length > 0 && params[0] != null) {
            target = String.valueOf(params[0]);
        }
        ApiModels.ParamBuilder builder = new ApiModels.ParamBuilder().add("touserid", target == null ? "" : target);
        if (inviteType != null) {
            builder.add("invite_type", inviteType);
        }
        ApiModels.ApiResponse response = ServerConfig.post(PATH, builder);
        if (response == null || !response.isOk() || response.data == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response.data);
            int errno = json.optInt("errno", 0);
            if (errno != 0) {
                setError(new ErrorItem(errno, json.optString("content", "")));
                return null;
            }
            return new Gson().fromJson(response.data, InviteAvatarVerifyBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
