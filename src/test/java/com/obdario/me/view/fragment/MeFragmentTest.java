package com.obdario.me.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.obdario.control.init.ApplicationBase;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.more.view.CommonSettingActivity;
import com.obdario.view.activity.MainTabActivity;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.Test;

import server.standin.StandInServer;

/** J122: the menu rows come with the user's settings after login; the me page asks the server for my info, shows the configured menu rows, and a row's link opens its screen. */
public class MeFragmentTest extends AppTest {

    /** Signs out again, so that later tests start as a new user. */
    @org.junit.After
    public void signOut() {
        UserManager.getInstance().clear();
    }


    @Test
    public void showsMenuAndOpensTheRowsScreen() {
        server.load("{\"main_tabs\":[\"message\",\"my\"],\"after_login\":{\"my_menu_new\":"
                + "[[{\"type\":\"setting\",\"text\":\"通用设置\",\"tag\":\"obdario://common_setting\"}]]}}");
        StandInServer.User me = LoginState.loginAs(server, "13800000201", "pw");
        // the main screen, as after login, asks for the user's settings
        device.start(new Intent(device.app(), MainTabActivity.class));
        LoginState.await(device, () -> ApplicationBase.getAfterBean().getMy_menu_new() != null);

        device.tap("确定"); // the main screen asks for the location: its explanation, then the system prompt
        device.allow();
        device.tap("我的");
        for (int i = 0; i < 20 && server.posted("me_info").isEmpty(); i++) {
            try { Thread.sleep(100); } catch (InterruptedException ignored) { }
            device.settle();
        }
        assertFalse(server.posted("me_info").isEmpty());
        assertEquals(me.userid, server.posted("me_info").get(0).get("_userid"));
        assertNotNull(device.find("通用设置"));

        device.tap("通用设置");
        assertEquals(CommonSettingActivity.class, device.current().getClass());
    }
}
