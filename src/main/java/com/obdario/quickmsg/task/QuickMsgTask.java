package com.obdario.quickmsg.task;

import com.google.gson.Gson;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.CallbackAsyncTask;
import com.rensavio.obdario.module.match.api.data.MatchQuickMsgListData;

import org.json.JSONObject;

/**
 * Loads the quick messages offered in a chat room or chat (the list of the quick_message service).
 * A failed request or a refusal ends in the callback's failure with the server's errno and text.
 */
public class QuickMsgTask extends CallbackAsyncTask<String, Integer, MatchQuickMsgListData> {
    /** The quick messages of a greeting (accost) in a one-to-one chat. */
    public static final String QUICK_ACCOST_TYPE = "accost";

    private final String roomId;

    public QuickMsgTask(AsyncCallback<MatchQuickMsgListData> callback, String roomId) {
        super(callback);
        this.roomId = roomId;
    }

    @Override
    protected MatchQuickMsgListData doInBackground(String... params) {
        ApiModels.ApiResponse response = ServerConfig.post("/quick_message.php",
                new ApiModels.ParamBuilder().add("action", "list").add("roomid", roomId == null ? "" : roomId));
        if (response == null || !response.success || response.data == null || response.data.isEmpty()) {
            setError(ErrorItem.networkError());
            return null;
        }
        try {
            JSONObject json = new JSONObject(response.data);
            int errno = json.optInt("errno", 0);
            if (errno != 0) {
                setError(new ErrorItem(errno, json.optString("content", "")));
                return null;
            }
            return new Gson().fromJson(response.data, MatchQuickMsgListData.class);
        } catch (Exception e) {
            setError(ErrorItem.networkError());
            return null;
        }
    }
}
