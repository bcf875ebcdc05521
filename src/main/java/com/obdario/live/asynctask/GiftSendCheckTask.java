/*
 * Sends the six values given at construction to ServerConfig.checkGiftSend on a background thread,
 * then turns the JSON answer into a result. A null result covers three cases: a failed request, a
 * server refusal, or an answer that cannot be parsed. Only a refusal records an ErrorItem through
 * setError.
 */
package com.obdario.live.asynctask;

import com.google.gson.Gson;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import org.json.JSONObject;

/**
 * Asks whether a gift may be sent (balance, limits) before it is sent: errno 105 asks the user to confirm, 502 to recharge.
 * The answer is read into com.obdario.live.entity.GiftSendResult; an answer whose errno is not 0 ends in onError with that errno
 * and the answer's content.
 */
public class GiftSendCheckTask extends BaseAsyncTask<String, Integer, com.obdario.live.entity.GiftSendResult> {
    private String targetUserId;
    private String giftId;
    private String count;
    private String extra;
    private String roomId;
    private String fromType;

    public GiftSendCheckTask(String targetUserId, String giftId, String count, String extra, String roomId, String fromType, AsyncCallback<com.obdario.live.entity.GiftSendResult> callback) {
        super(callback);
        this.targetUserId = targetUserId;
        this.giftId = giftId;
        this.count = count;
        this.extra = extra;
        this.roomId = roomId;
        this.fromType = fromType;
    }

    private static String param(String[] params, int index) {
        return params != null && params.length > index && params[index] != null ? params[index] : "";
    }

    @Override
    protected com.obdario.live.entity.GiftSendResult doInBackground(String... params) {
        ApiResponse response = ServerConfig.checkGiftSend(targetUserId, giftId, count, extra, roomId, fromType);
        // A failed call, a status other than 200, or an empty body gives null with no error
        // recorded.
        if (response == null || !response.success || response.code != 200 || response.data == null
                || response.data.length() == 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response.data);
            // A missing errno counts as 0, so an answer without it is treated as allowed and
            // parsed with Gson.
            int errno = json.optInt("errno", 0);
            if (errno != 0) {
                // The message uses "content" if present, otherwise "msg", otherwise an empty
                // string.
                setError(new ErrorItem(errno, json.optString("content", json.optString("msg"))));
                return null;
            }
            return new Gson().fromJson(response.data, com.obdario.live.entity.GiftSendResult.class);
        } catch (Exception e) {
            return null;
        }
    }
}
