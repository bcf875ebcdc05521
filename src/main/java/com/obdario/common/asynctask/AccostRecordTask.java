package com.obdario.common.asynctask;

import com.obdario.common.entity.AccostResult;
import com.obdario.common.interfaces.TaskCallback;
import com.rensavio.android.sdk.net.ErrorItem;

/**
 * Records a greeting (gift and message) sent to a user from a place of the app; the callback is told before the
 * request (dobeforeAscTask) and gets onSuccess with the answer or onError.
 */
public class AccostRecordTask extends AsyncTask<String, Void, AccostResult> {

    private final String userId;
    private final String giftId;
    private final String msgId;
    private final String scene;
    private final TaskCallback<AccostResult> callback;
    private volatile ErrorItem error;

    public AccostRecordTask(String userId, String giftId, String msgId, String scene,
            TaskCallback<AccostResult> callback) {
        this.userId = userId;
        this.giftId = giftId;
        this.msgId = msgId;
        this.scene = scene;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.dobeforeAscTask();
        }
    }

    @Override
    protected AccostResult doInBackground(String... params) {
        return AccostUploadTask.send(userId, giftId, msgId, scene, item -> error = item);
    }

    @Override
    protected void onPostExecute(AccostResult result) {
        if (callback == null) {
            return;
        }
        if (result != null) {
            callback.onSuccess(result);
        } else {
            callback.onError(error != null ? error : ErrorItem.networkError());
        }
    }
}
