package com.obdario.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obdario.share.data.ShareStats;
import com.obdario.user.model.ThirdPartyAppConfig;
import com.obdario.view.custom.OtherLoginView;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The entry WeChat starts in the app's package with its answer to a login authorization; the code it
 * gives goes on to the login row that asked (OtherLoginView), which logs in on the server with it; its answer to a
 * share tells the app's screens that the share has ended.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, ThirdPartyAppConfig.wechatAppId);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            OtherLoginView.onWechatAuth(resp.errCode == BaseResp.ErrCode.ERR_OK ? ((SendAuth.Resp) resp).code : null);
        } else if (resp != null) { // WeChat's answer to a share: the share has ended
            ShareStats.shareFinished();
        }
    }
}
