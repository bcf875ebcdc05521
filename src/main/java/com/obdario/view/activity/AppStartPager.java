package com.obdario.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdario.common.handler.ConfigHandler;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

/**
 * 启动页：没有登录过的用户进入登录引导页，已登录的用户带着传入的 common_key_tag 进入主页。
 */
@Route(path = "/app/AppStartPager")
public class AppStartPager extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent next;
        String tag = getIntent().getStringExtra("common_key_tag");
        if (StringUtil.isEmpty(UserManager.getInstance().getUserId())) {
            next = new Intent(this, LoginNewActivity.class);
        } else if (MainTabActivity.instance != null && tag != null) {
            // the main screen is already open below: it reads the link's data as a new intent and the tag only
            // when it is created, so the tag opens from here, over it
            MainTabActivity.instance.onNewIntent(new Intent(this, MainTabActivity.class)
                    .setData(android.net.Uri.parse(java.net.URLDecoder.decode(tag))));
            ConfigHandler.openTag(java.net.URLDecoder.decode(tag), MainTabActivity.instance);
            next = null;
        } else {
            next = new Intent(this, MainTabActivity.class);
            if (tag != null) {
                next.putExtra("common_key_tag", tag).setData(android.net.Uri.parse(java.net.URLDecoder.decode(tag)));
            }
        }
        if (next != null) {
            startActivity(next);
        }
        finish();
    }
}
