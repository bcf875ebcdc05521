package com.obdario.chat.asynctask;

import android.os.AsyncTask;

import com.obdario.app.net.HttpUtil;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.interfaces.TaskCallback;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.network.http.HttpRequest;

/**
 * Uploads the file of a chat message (voice, picture...) and sends it. Params: [localFile, type ("image",
 * "sound" or ""), messageId] and, in a room, [roomId]. module tells where the message goes (e.g. "chat", or
 * "family"/"myroom"/"roomchat" in rooms); toUserId whom, in a one-to-one chat. The server's answer (its body
 * holds errno and the message's "mid") goes to the callback as action/result 1: an HttpRequest.HttpResult,
 * which is also an HttpUtil.ApiResponse, so R is the answer type the caller reads.
 */
@SuppressWarnings("unchecked")
public class SendMessageTask<R extends HttpUtil.ApiResponse> extends AsyncTask<String, Integer, R> {
    private final String module;
    private final String toUserId;
    private ActionCallback actionCallback;
    private TaskCallback<?> taskCallback;

    public SendMessageTask(String module, String toUserId, ActionCallback callback) {
        this.module = module == null ? "" : module;
        this.toUserId = toUserId == null ? "" : toUserId;
        this.actionCallback = callback;
    }

    public SendMessageTask(String module, TaskCallback<?> callback) {
        this.module = module == null ? "" : module;
        this.toUserId = "";
        this.taskCallback = callback;
    }

    private static String param(String[] params, int i) {
        return params != null && params.length > i && params[i] != null ? params[i] : "";
    }

    @Override
    protected R doInBackground(String... params) {
        ApiModels.ParamBuilder body = new ApiModels.ParamBuilder()
                .add("module", module).add("touserid", toUserId).add("type", param(params, 1))
                .add("msgid", param(params, 2)).add("roomid", param(params, 3));
        ApiModels.ApiResponse response = ServerConfig.upload("/send_file_message.php", param(params, 0), body);
        return (R) new HttpRequest.HttpResult(response);
    }

    @Override
    protected void onPostExecute(R result) {
        if (actionCallback != null) {
            actionCallback.onAction(1, result);
        }
        if (taskCallback != null) {
            taskCallback.onResult(1, result);
        }
    }
}
