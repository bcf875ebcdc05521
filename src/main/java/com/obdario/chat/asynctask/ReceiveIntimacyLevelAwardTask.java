/*
 * Calls the server's intimacy-level award request for a user and a target on a background thread.
 * It returns the parsed ReceiveIntimacyLevelAwardResult, or null.
 */
package com.obdario.chat.asynctask;

import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.obdario.chat.data.bean.ReceiveIntimacyLevelAwardResult;
import com.obdario.common.asynctask.ListenerTask;

import org.json.JSONException;

public class ReceiveIntimacyLevelAwardTask extends ListenerTask<Void, Integer, ReceiveIntimacyLevelAwardResult> {
    private String targetId;
    private String userId;

    public ReceiveIntimacyLevelAwardTask(String userId, String targetId, AsyncCallback<ReceiveIntimacyLevelAwardResult> callback) {
        super(callback);
        this.userId = userId;
        this.targetId = targetId;
    }

    @Override
    protected ReceiveIntimacyLevelAwardResult doInBackground(Void... params) throws JSONException {
        ApiResponse response = ServerConfig.receiveIntimacyLevelAward(this.userId, this.targetId);
        // Failure maps to "" rather than null, but the isNotEmpty check treats both the same. A
        // failed call, a non-200 code or an empty body therefore all return null.
        String resultStr = (!response.success || response.code != 200) ? "" : response.data;
        if (StringUtil.isNotEmpty(resultStr)) {
            return GameListTask.parseJson(resultStr, ReceiveIntimacyLevelAwardResult.class);
        }
        return null;
    }
}
