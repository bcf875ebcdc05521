/*
 * Handles the reply to the "select" query sent after a face scan, reaching the screen through the
 * ZimResponseCallback, CertifyResultCallback and activity chain. Any successful reply re-enables
 * the button, shows the server text and broadcasts the verify event. It then closes the screen,
 * whatever that reply says. An error keeps the screen open so the user can retry.
 */
package com.obdario.live.streaming.activity;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.obdario.me.model.result.AliYunVerifyResult;

/** 
 * @Description:    刷脸结果查询的回调
 */
class CertifySubmitCallback implements AsyncCallback<AliYunVerifyResult> {
    final ZimResponseCallback zimCallback;

    CertifySubmitCallback(ZimResponseCallback zimCallback) {
        this.zimCallback = zimCallback;
    }

    @Override
    public void dobeforeAscTask() {

    }

    @Override
    public void onSuccess(AliYunVerifyResult response) {
        zimCallback.resultCallback.activity.updateSubmitButton(0);
        // The toast appears only when the reply has non-empty content; the event and finish below
        // run either way.
        if (response != null && StringUtils2.isNotEmpty(response.getContent())) {
            ToastUtil.show(response.getContent());
        }
        // Sent before finish() so listeners hear about the verification while this screen still
        // exists.
        EventBusManager.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_002", "obdario://userverify"));
        zimCallback.resultCallback.activity.finish();
    }

    @Override
    public void onError(ErrorItem errorItem) {
        zimCallback.resultCallback.activity.handleErrorAction(errorItem);
        zimCallback.resultCallback.activity.updateSubmitButton(0);
    }
}
