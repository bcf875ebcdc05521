/*
 * Sends a summon request from userId to targetId, with extra data, on a background thread and
 * parses the reply into a SummonBean. When the bean's errno is not 0, its error message is shown
 * through GameInfoTask2.handleSummonError. The bean is then still returned, so callers can check
 * errno themselves.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.CallbackAsyncTask;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.obdario.chat.model.bean.SummonBean;
import com.obdario.common.util.StringUtils2;

import org.json.JSONException;

public class SummonTask extends CallbackAsyncTask<String, Integer, SummonBean> {
    private String extra;
    private String targetId;
    private String userId;

    public SummonTask(AsyncCallback<SummonBean> callback, String userId, String targetId, String extra) {
        super(callback);
        this.userId = userId;
        this.targetId = targetId;
        this.extra = extra;
    }

    @Override
    protected SummonBean doInBackground(String... params) throws JSONException {
        String result;
        ApiResponse response = ServerConfig.summon(this.userId, this.targetId, this.extra);
        if (response.success && response.code == 200) {
            result = response.data;
        } else {
            result = null;
        }
        // A failed call, a non-200 code or an empty body returns null, and no error message is
        // shown.
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        SummonBean summonBean = GameListTask.parseJson(result, SummonBean.class);
        // A refused answer is not turned into null. The toast call happens inside doInBackground
        // itself.
        if (summonBean != null && summonBean.errno != 0) {
            GameInfoTask2.handleSummonError(summonBean);
        }
        return summonBean;
    }
}
