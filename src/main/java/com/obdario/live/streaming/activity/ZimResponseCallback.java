/*
 * Connects the end of the ZIMFacade face scan to the server. response() starts a "select"
 * CertifyInitTask with the certify id from the init reply, plus the name, ID number and authFrom
 * kept upstream. It does this whatever the scan outcome, then returns true.
 */
package com.obdario.live.streaming.activity;

import com.alipay.face.api.ZIMCallback;
import com.alipay.face.api.ZIMResponse;
import com.obdario.me.asynctask.CertifyInitTask;
import com.obdario.me.model.result.AliYunVerifyResult;

/** 
 * @Description:    刷脸结束后查询认证结果
 */
class ZimResponseCallback implements ZIMCallback {
    final CertifyResultCallback resultCallback;
    final AliYunVerifyResult verifyResult;

    ZimResponseCallback(CertifyResultCallback resultCallback, AliYunVerifyResult verifyResult) {
        this.resultCallback = resultCallback;
        this.verifyResult = verifyResult;
    }

    @Override
    public boolean response(ZIMResponse response) {
        // The ZIMResponse is not read; the server's "select" reply decides the result.
        CertifyInitTask selectTask = new CertifyInitTask(new CertifySubmitCallback(this), "select", resultCallback.realName, resultCallback.idCardNumber, "", verifyResult.getCertifyid(), resultCallback.activity.authFrom);
        selectTask.startTask();
        return true;
    }
}
