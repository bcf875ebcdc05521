package com.obdario.gift.view.fragment;

import com.obdario.chat.data.bean.SendResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;

/**
 * Answer of the report sent when the user declines the gift send confirmation. The report only
 * informs the server; the panel keeps the result of the last one.
 */
class SendResultCallback implements AsyncCallback<SendResult> {
    final GiftCommonFragment owner;
    SendResult lastResult;

    SendResultCallback(GiftCommonFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(SendResult result) {
        lastResult = result;
    }
}
