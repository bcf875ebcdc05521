/*
 * The Builder only gathers values for the constructor, so once started the task reads nothing but
 * its own three fields. doInBackground makes one gift-detail request through ServerConfig. A
 * failed, non-200 or empty response becomes a null result, and the body is parsed into the bean
 * only after its errno check passes. setError hands a nonzero errno and its message to the base
 * task instead.
 */
package com.obdario.chat.asynctask;

import com.google.gson.Gson;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import org.json.JSONObject;

/**
 * Loads a gift's detail (a blind box's drawn gift...). Made with create(giftId, callback), then setUserId, setScene and build().
 * The answer is read into com.obdario.chat.data.bean.GiftResult; an answer whose errno is not 0 ends in onError with that errno
 * and the answer's content.
 */
public class GiftDetailTask extends BaseAsyncTask<String, Integer, com.obdario.chat.data.bean.GiftResult> {
    private final String giftId;
    /**
     * These default to "" but the constructor always overwrites them with whatever is passed, null
     * included.
     */
    private String userId = "";
    private String scene = "";

    public GiftDetailTask(String giftId, String userId, String scene, AsyncCallback<com.obdario.chat.data.bean.GiftResult> callback) {
        super(callback);
        this.giftId = giftId;
        this.userId = userId;
        this.scene = scene;
    }

    public static Builder create(String giftId, AsyncCallback<com.obdario.chat.data.bean.GiftResult> callback) {
        return new Builder(giftId, callback);
    }
    
    public static class Builder {
        private final String giftId;
        private final AsyncCallback<com.obdario.chat.data.bean.GiftResult> callback;
        /**
         * If setUserId or setScene is never called, build() passes "" for that field.
         */
        private String userId = "";
        private String scene = "";
    
        Builder(String giftId, AsyncCallback<com.obdario.chat.data.bean.GiftResult> callback) {
            this.giftId = giftId;
            this.callback = callback;
        }
    
        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }
    
        public Builder setScene(String scene) {
            this.scene = scene;
            return this;
        }
    
        public GiftDetailTask build() {
            return new GiftDetailTask(giftId, userId, scene, callback);
        }
    }

    private static String param(String[] params, int index) {
        return params != null && params.length > index && params[index] != null ? params[index] : "";
    }

    @Override
    protected com.obdario.chat.data.bean.GiftResult doInBackground(String... params) {
        // The varargs are not read; the request is made from the fields set at construction.
        ApiResponse response = ServerConfig.getGiftDetail(giftId, userId, scene);
        // Transport failure, a non-200 status or an empty body yields null without calling
        // setError, unlike the errno case below.
        if (response == null || !response.success || response.code != 200 || response.data == null
                || response.data.length() == 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response.data);
            // A missing errno counts as 0, so a body without one is treated as success.
            int errno = json.optInt("errno", 0);
            if (errno != 0) {
                // The message prefers "content" and falls back to "msg": for example
                // {"errno":3,"msg":"gone"} gives ErrorItem(3, "gone").
                setError(new ErrorItem(errno, json.optString("content", json.optString("msg"))));
                return null;
            }
            // Gson maps the whole body, top-level keys included, onto GiftResult, not just its
            // "data".
            return new Gson().fromJson(response.data, com.obdario.chat.data.bean.GiftResult.class);
        } catch (Exception e) {
            // A body that is not a JSON object, or that Gson rejects, also ends as a plain null.
            return null;
        }
    }
}
