package com.obdario.live.asynctask;

import com.obdario.callback.listener.ListenerTask;
import com.obdario.callback.listener.TaskResultListener;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;

import java.util.Map;

/**
 * Asks for the result of a real-name check. execute params: user id, name, id-card number, content,
 * the check's business number, extra. The answer ({"errno", "content"}) is delivered as "resultStr".
 */
public class VerifyAsyncTask extends ListenerTask {

    public VerifyAsyncTask(TaskResultListener listener, int requestId) {
        super(listener, requestId);
    }

    @Override
    protected void run(Map<String, Object> result, String... params) {
        String[] p = new String[6];
        for (int i = 0; i < p.length; i++) {
            p[i] = i < params.length && params[i] != null ? params[i] : "";
        }
        String data = dataOf(ServerConfig.post("/realname_result.php", new ApiModels.ParamBuilder().add("userid", p[0]).add("name", p[1]).add("idcard", p[2]).add("content", p[3]).add("biz_no", p[4]).add("extra", p[5])));
        result.put("resultStr", data == null ? "" : data);
    }
}
