package com.obdario.matching.task;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.task.callback.AscTaskCallback;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Leaves the running speed match on the server ("/match_quit.php"). The answer (errno 0: left)
 * goes to the callback given, which may be an AscTaskCallback (doAfterAscTask with the answer, a
 * BaseBean with the network error when there is none), a ChatEventCallback (its result method with
 * REQUEST_FLAG and "result" = the errno) or null.
 */
public class ExitMatchTask extends AsyncTask<Void, Integer, BaseBean> {

    /** Flag of the ChatEventCallback result. */
    public static final int REQUEST_FLAG = 2;

    private final Object callback;

    /** callback: an AscTaskCallback, a ChatEventCallback or null. */
    public ExitMatchTask(Object callback) {
        this.callback = callback;
    }

    /** Starts the request on the thread pool. */
    public void executeTask(String... ignored) {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onPreExecute() {
        if (callback instanceof AscTaskCallback) {
            ((AscTaskCallback) callback).dobeforeAscTask();
        }
    }

    @Override
    protected BaseBean doInBackground(Void... params) {
        ApiModels.ApiResponse response = ServerConfig.post("/match_quit.php", new ApiModels.ParamBuilder());
        if (response.isOk() && response.data != null && !response.data.isEmpty()) {
            try {
                BaseBean bean = new Gson().fromJson(response.data, BaseBean.class);
                if (bean != null) {
                    return bean;
                }
            } catch (RuntimeException ignored) {
                // not an answer: reported as a network error below
            }
        }
        BaseBean error = new BaseBean();
        error.setErrno(ErrorItem.CODE_NETWORK);
        error.setContent(ErrorItem.MESSAGE_NETWORK);
        return error;
    }

    @Override
    protected void onPostExecute(BaseBean result) {
        if (callback instanceof AscTaskCallback) {
            ((AscTaskCallback) callback).doAfterAscTask(result);
        } else if (callback instanceof ChatEventCallback) {
            Map<String, Object> data = new HashMap<>();
            data.put("result", result.getErrno());
            data.put("content", result.getContent());
            ((ChatEventCallback) callback).onTaskResult(REQUEST_FLAG, data);
        }
    }
}
