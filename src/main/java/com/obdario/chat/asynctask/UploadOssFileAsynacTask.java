package com.obdario.chat.asynctask;

import com.google.gson.Gson;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/**
 * Tells the server about a chat file that is already on the file server (its key): type, key, scene, a yes/no
 * option and the receiver. The answer (errno, content, mid) goes to onSuccess as UploadFileBean, errno included,
 * so the caller tells success from a refused file; no answer ends in onError.
 */
public class UploadOssFileAsynacTask extends BaseAsyncTask<String, Integer, UploadOssFileAsynacTask.UploadFileBean> {

    /** The server's answer: errno 0 when the file was taken, mid the id its URL is built from. */
    public static class UploadFileBean {
        private int errno;
        private String content;
        private String mid;

        public int getErrno() {
            return errno;
        }

        public String getContent() {
            return content;
        }

        public String getMid() {
            return mid;
        }
    }

    private final String type;
    private final String key;
    private final String scene;
    private final boolean option;
    private final String toUserId;

    public UploadOssFileAsynacTask(String type, String key, String scene, boolean option, String toUserId,
                                   AsyncCallback<UploadFileBean> callback) {
        super(callback);
        this.type = type;
        this.key = key;
        this.scene = scene;
        this.option = option;
        this.toUserId = toUserId;
    }

    /** Starts the request on the thread pool. */
    public void startTask(String... params) {
        execute(params);
    }

    @Override
    protected UploadFileBean doInBackground(String... params) {
        ApiResponse response = ServerConfig.uploadOssFile(type, key, scene, option, toUserId);
        if (response == null || !response.success || response.code != 200 || response.data == null
                || response.data.length() == 0) {
            return null;
        }
        try {
            return new Gson().fromJson(response.data, UploadFileBean.class);
        } catch (RuntimeException e) {
            setError(new ErrorItem(ErrorItem.CODE_NETWORK, "数据解析失败"));
            return null;
        }
    }
}
