/*
 * Saves a quick message on a background thread and reports the outcome to whichever screen started
 * the task. The reply is parsed into a BaseBean, then turned into a map with a boolean "result"
 * and a "content" text. A failed or empty response becomes result false with a fixed failure text.
 * The callback is held weakly. The map goes to a SetNewQuickMessageActivity as code 1, or to a
 * QuickMessageListActivity as code 2.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.chat.activity.QuickMessageListActivity;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.view.activity.SetNewQuickMessageActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import com.rensavio.android.sdk.utils.StringUtil;

public class QuickMessageSaveTask extends AsyncTask<String, Integer, BaseBean> {
    private WeakReference<ChatEventCallback> activityRef;

    public QuickMessageSaveTask(ChatEventCallback activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    protected BaseBean doInBackground(String... params) {
        String result;
        // params needs at least three entries, which are passed in order to saveQuickMessage.
        ApiResponse response = ServerConfig.saveQuickMessage(params[0], params[1], params[2]);
        if (response.success && response.code == 200) {
            result = response.data;
        } else {
            result = null;
        }
        if (!StringUtil.isEmpty(result)) {
            return new GsonParse().fromJson(result, BaseBean.class);
        }
        return null;
    }

    @Override
    protected void onPostExecute(BaseBean data) {
        super.onPostExecute(data);
        Map<String, Object> mData = new HashMap<>();
        // data is null after a failed call, a non-200 code, an empty body or a null parse. The
        // receiver still gets a map so it can show the failure text.
        if (data == null) {
            mData.put("result", false);
            mData.put("content", "操作失败");
        } else {
            mData.put("result", data.isOk());
            mData.put("content", data.getContent());
        }
        if (this.activityRef != null) {
            ChatEventCallback activity = this.activityRef.get();
            // Each activity type gets its own request code, so a receiver can tell which flow the
            // result belongs to. A callback of any other type is skipped.
            if (activity != null && (activity instanceof SetNewQuickMessageActivity)) {
                activity.onRequestResult(1, mData);
            }
        }
        if (this.activityRef != null) {
            ChatEventCallback activity = this.activityRef.get();
            if (activity != null && (activity instanceof QuickMessageListActivity)) {
                activity.onRequestResult(2, mData);
            }
        }
    }
}
