package com.obdario.common.asynctask;

import com.obdario.common.entity.AccostResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;

/** Sends a greeting (gift and message) to a user from the given place; see {@link AccostUploadTask}. */
public class AccostAsyncTask extends AccostUploadTask {

    public AccostAsyncTask(String userId, String giftId, String msgId, String scene, AsyncCallback<AccostResult> callback) {
        super(userId, giftId, msgId, scene, callback);
    }
}
