/*
 * Acts as a pass-through screen for incoming URI intents. It turns the intent's data URI into a
 * tag string and passes it, URL-encoded, as "common_key_tag" to the ARouter route
 * "/app/AppStartPager". It then finishes itself. A new intent delivered to a running instance
 * takes the same path.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.rensavio.obdario.commonlibrary.status.AppStatusManager;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;

import java.net.URLEncoder;

/**
 * 华为push自定义消息等处理
 */
public class LunachBrowserActvity extends BaseCommonActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both values are set before super.onCreate, so they are already in place when the base
        // class's onCreate runs.
        needCheckAppStatus = false;
        AppStatusManager.getInstance().setStatus(1);
        super.onCreate(savedInstanceState);
        handleLaunchIntent(getIntent());
    }

    @Override
    protected int initContentView() {
        return R.layout.common_activity_lunach_browser_actvity;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleLaunchIntent(intent);
    }

    private void handleLaunchIntent(Intent intent){
        // With a null intent or no data URI the tag stays empty, and navigation still happens with
        // an empty tag.
        String tagUrl = "";

        if(intent != null){
            Uri data = intent.getData();
            if(data != null){
                tagUrl = data.toString();
                if (tagUrl.contains("hwpush")) {
                    tagUrl = tagUrl.replace("hwpush://", "");
                }
                if(tagUrl.contains("verify")){
                    ErrorLogger.report("支付宝认证", "LunachBrowserActvity,tagUrl:"+tagUrl);
                }
            }
        }

        ARouter.getInstance().build("/app/AppStartPager")
                .withString("common_key_tag", URLEncoder.encode(tagUrl))
                .navigation();
        // Finishing right after navigation keeps this screen out of the back stack.
        finish();
    }
}
