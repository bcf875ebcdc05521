/*
 * Fetches a user's album list on a background thread through BaseAsyncTask, which hands the result
 * to the AsyncCallback given at construction. doInBackground ignores its params and uses the user
 * id stored by the constructor. It returns null for a failed request, an empty body, unparsable
 * JSON, or an errno other than 0. Of these, only the errno case also records an ErrorItem through
 * setError.
 */
package com.obdario.more.asynctask;

import com.google.gson.Gson;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.util.ArrayList;
import org.json.JSONObject;

/**
 * Loads the avatars (and album photos) of a user.
 * The answer is read into AvatarListBean; an answer whose errno is not 0 ends in onError with that errno
 * and the answer's content.
 */
public class AvatarListAsyncTask extends BaseAsyncTask<String, Integer, AvatarListAsyncTask.AvatarListBean> {
    private String userId;

    public AvatarListAsyncTask(String userId, AsyncCallback<AvatarListBean> callback) {
        super(callback);
        this.userId = userId;
    }

    /** A user's avatars and album photos. */
    public static class AvatarListBean extends BaseBean {
        private ArrayList<UserAlbumInfo> albums;
    
        public ArrayList<UserAlbumInfo> getAlbums() {
            return albums;
        }
    
        public void setAlbums(ArrayList<UserAlbumInfo> albums) {
            this.albums = albums;
        }
    }

    private static String param(String[] params, int index) {
        return params != null && params.length > index && params[index] != null ? params[index] : "";
    }

    @Override
    protected AvatarListBean doInBackground(String... params) {
        // This is a blocking network call, and it runs on the worker thread.
        ApiResponse response = ServerConfig.getAvatarList(userId);
        if (response == null || !response.success || response.code != 200 || response.data == null
                || response.data.length() == 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response.data);
            // A missing errno counts as 0, so a body without the key is treated as success.
            int errno = json.optInt("errno", 0);
            if (errno != 0) {
                // The message comes from "content", then "msg", and is "" when the answer has
                // neither.
                setError(new ErrorItem(errno, json.optString("content", json.optString("msg"))));
                return null;
            }
            // Gson maps the whole body, so the albums come from a top-level "albums" key. A body
            // without that key gives a bean whose albums is null, not an empty list.
            return new Gson().fromJson(response.data, AvatarListBean.class);
        } catch (Exception e) {
            // A parse failure yields null and records no error.
            return null;
        }
    }
}
