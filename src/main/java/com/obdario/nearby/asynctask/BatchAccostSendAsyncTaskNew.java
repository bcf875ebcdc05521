package com.obdario.nearby.asynctask;

import com.google.gson.Gson;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.asynctask.ContextTask;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.task.callback.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Sends one greeting to several recommended users at once: the message and how many users. The result is a
 * BatchAccostSend (errno 0 sent, 303 refused with a message; data is a dialog to show), or null on failure.
 */
public class BatchAccostSendAsyncTaskNew extends ContextTask<Void, Integer, BatchAccostSendAsyncTaskNew.BatchAccostSend> {

    /** The answer of a batch greeting. */
    public static class BatchAccostSend extends BaseBean {
        public DialogButton data;
        public String num;
    }

    private final String message;
    private final String num;

    public BatchAccostSendAsyncTaskNew(AsyncTaskCallback callback, String message, String num) {
        super(callback);
        this.message = message == null ? "" : message;
        this.num = num == null ? "" : num;
    }

    @Override
    protected BatchAccostSend doInBackground(Void... params) {
        ApiModels.ApiResponse response = ServerConfig.post("/batch_accost.php", new ApiModels.ParamBuilder()
                .add("custom_msg", message).add("num", num));
        if (response == null || !response.success) {
            return null;
        }
        BatchAccostSend bean = null;
        try {
            bean = response.data == null ? null : new Gson().fromJson(response.data, BatchAccostSend.class);
        } catch (RuntimeException e) {
            bean = null;
        }
        if (bean == null) {
            bean = new BatchAccostSend();
            bean.setErrno(response.code == 200 ? 0 : response.code);
            bean.setContent(response.message);
        }
        bean.num = num;
        return bean;
    }
}
