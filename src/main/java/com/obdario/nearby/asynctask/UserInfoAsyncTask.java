package com.obdario.nearby.asynctask;

import com.google.gson.Gson;
import com.obdario.task.callback.AscTaskCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.result.UserInfoResult;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.user.model.UserInfo;
import com.obdario.userdata.cache.UserInfoCache;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/**
 * Loads a user's profile from the server (user_info.php). Params: [userId] or [userId, longitude,
 * latitude]. The loaded profile is kept in the user cache (and becomes the app's current user
 * when it is that user). Callers get it in the shape they ask for: a UserInfo, a UserInfoResult
 * ({"data": profile}), or through an AscTaskCallback. Built with a blog id and "story", it loads
 * the author of that love story instead.
 */
public class UserInfoAsyncTask extends BaseAsyncTask<String, Void, String> {

    public static final String PATH = "/user_info.php";

    private String blogId;
    private String comefrom = "";
    private AsyncCallback<UserInfo> userCallback;
    private AsyncCallback<UserInfoResult> resultCallback;
    private AscTaskCallback ascCallback;

    /** Reloads a user's profile into the cache. */
    public UserInfoAsyncTask() {
        super();
        listen();
    }

    public UserInfoAsyncTask(AscTaskCallback callback, String comefrom) {
        super();
        this.ascCallback = callback;
        this.comefrom = comefrom == null ? "" : comefrom;
        listen();
    }

    public UserInfoAsyncTask(String userId, AsyncCallback<UserInfoResult> callback) {
        super();
        this.resultCallback = callback;
        this.presetUserId = userId;
        listen();
    }

    /** Loads the author of a story (comefrom "story") by the blog's id. */
    public UserInfoAsyncTask(String blogId, String comefrom, AsyncCallback<UserInfo> callback) {
        super();
        this.blogId = blogId;
        this.comefrom = comefrom == null ? "" : comefrom;
        this.userCallback = callback;
        listen();
    }

    private String presetUserId;

    /** Starts loading with the user id given at construction. */
    public UserInfoAsyncTask execute() {
        execute(presetUserId == null ? "" : presetUserId);
        return this;
    }

    /** Starts loading; with no params, the user id given at construction is loaded. */
    public void start(String... params) {
        if (params == null || params.length == 0) {
            execute();
        } else {
            execute(params);
        }
    }

    private void listen() {
        setCallback(new TaskCallback<Void, String>() {
            @Override
            protected void onTaskStarted() {
                if (ascCallback != null) ascCallback.dobeforeAscTask();
                if (userCallback != null) userCallback.dobeforeAscTask();
                if (resultCallback != null) resultCallback.dobeforeAscTask();
            }

            @Override
            protected void onTaskFinished(String data) {
                deliver(data);
            }
        });
    }

    @Override
    protected String runInBackground(String... params) {
        ApiModels.ParamBuilder body = new ApiModels.ParamBuilder();
        if (blogId != null) {
            body.add("blogid", blogId);
        } else {
            String userId = params != null && params.length > 0 && params[0] != null ? params[0]
                    : (presetUserId == null ? "" : presetUserId);
            body.add("userid", userId);
            if (params != null && params.length > 2) {
                body.add("lng", params[1] == null ? "" : params[1]);
                body.add("lat", params[2] == null ? "" : params[2]);
            }
        }
        body.add("comefrom", comefrom);
        ApiModels.ApiResponse response = ServerConfig.post(PATH, body);
        if (response == null || !response.success || response.data == null || response.data.isEmpty()) {
            return null;
        }
        return response.data;
    }

    private void deliver(String data) {
        Gson gson = new Gson();
        UserInfo info = null;
        if (data != null) {
            try {
                info = gson.fromJson(data, UserInfo.class);
            } catch (RuntimeException ignored) {
                info = null;
            }
        }
        if (info != null && info.getUserid() != null) {
            new UserInfoCache().save(info);
            UserInfo current = ApplicationBase.userInfo;
            if (current != null && info.getUserid().equals(current.getUserid())) {
                ApplicationBase.userInfo = info;
            }
        }
        if (ascCallback != null) {
            ascCallback.doAfterAscTask(info);
        }
        if (userCallback != null) {
            if (info != null) userCallback.onSuccess(info);
            else userCallback.onError(ErrorItem.networkError());
        }
        if (resultCallback != null) {
            UserInfoResult result = null;
            if (data != null) {
                try {
                    result = gson.fromJson("{\"data\":" + data + "}", UserInfoResult.class);
                } catch (RuntimeException ignored) {
                    result = null;
                }
            }
            if (result != null) resultCallback.onSuccess(result);
            else resultCallback.onError(ErrorItem.networkError());
        }
    }
}
