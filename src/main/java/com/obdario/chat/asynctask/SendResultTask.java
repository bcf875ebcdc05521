/*
 * Sends content to a target through the server's sendResult call on a background thread and parses
 * the reply into a SendResult. Both values come from the constructor, and the String varargs are
 * not read.
 */
package com.obdario.chat.asynctask;

import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.CallbackAsyncTask;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.obdario.chat.data.bean.SendResult;

import org.json.JSONException;

public class SendResultTask extends CallbackAsyncTask<String, Integer, SendResult> {
    private String content;
    private String targetId;

    public SendResultTask(String targetId, String content, AsyncCallback<SendResult> callback) {
        super(callback);
        this.targetId = targetId;
        this.content = content;
    }

    @Override
    protected SendResult doInBackground(String... params) throws JSONException {
        String result;
        ApiResponse response = ServerConfig.sendResult(this.targetId, this.content);
        if (response.success && response.code == 200) {
            result = response.data;
        } else {
            result = null;
        }
        // A failed call or non-200 code leaves result null, so it returns null here just as an
        // empty body does. Parsing goes through GameListTask.parseJson.
        if (StringUtil.isNotEmpty(result)) {
            return GameListTask.parseJson(result, SendResult.class);
        }
        return null;
    }
}
