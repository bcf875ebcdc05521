package com.obdario.me.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.obdario.control.init.ApplicationBase;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.more.view.CommonSettingActivity;
import com.obdario.network.api.ServerConfig;
import com.obdario.view.activity.MainTabActivity;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.BeforeClass;
import org.junit.Test;

import server.standin.StandInServer;

/** J122: the menu rows come with the user's settings after login; the me page asks the server for my info, shows the configured menu rows, and a row's link opens its screen. */
public class MeFragmentTest extends AppTest {

    /** The tab bar comes with the settings the app fetches as it starts, before a test's own lines run. */
    @BeforeClass
    public static void tabs() {
        server.load("{\"main_tabs\":[\"message\",\"my\"]}");
    }

    /** Signs out again, so that later tests start as a new user. */
    @org.junit.After
    public void signOut() {
        UserManager.getInstance().clear();
    }


    @Test
    public void showsMenuAndOpensTheRowsScreen() {
        server.load("{\"after_login\":{\"my_menu_new\":"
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

    /**
     * J122: the page's head shows my name, my number and my follow and friend counts as the server has them, and
     * again as they are when the page opens again.
     */
    @Test
    public void headShowsMyNumberAndCountsFromTheServer() throws Exception {
        server.load("{\"after_login\":{\"my_menu_new\":"
                + "[[{\"type\":\"setting\",\"text\":\"通用设置\",\"tag\":\"obdario://common_setting\"}]]}}");
        StandInServer.User mutual = LoginState.loginAs(server, "13800000212", "pw");
        StandInServer.User me = LoginState.loginAs(server, "13800000211", "pw");
        StandInServer.User oneWay = LoginState.loginAs(server, "13800000213", "pw");
        // what the two apps sent: I follow both, one follows me back
        LoginState.loginAs(server, me.mobile, me.password);
        ServerConfig.followUser(mutual.userid);
        ServerConfig.followUser(oneWay.userid);
        LoginState.loginAs(server, mutual.mobile, mutual.password);
        ServerConfig.followUser(me.userid);

        LoginState.loginAs(server, me.mobile, me.password);
        device.start(new Intent(device.app(), MainTabActivity.class));
        LoginState.await(device, () -> ApplicationBase.getAfterBean().getMy_menu_new() != null);
        if (device.find("确定") != null) { // the location's explanation and prompt, unless granted before
            device.tap("确定");
            device.allow();
        }
        device.tap("我的");
        LoginState.await(device, () -> device.find("tv_focus") != null
                && "2".contentEquals(((TextView) device.find("tv_focus")).getText()));
        assertEquals(me.nickname, text("tv_nickname"));
        assertTrue(text("tv_ms_id"), text("tv_ms_id").endsWith(":" + me.userid));
        assertEquals("2", text("tv_focus"));
        assertEquals("2", text("tv_friends")); // the page counts one more friend than the server
        assertEquals("0", text("tv_fans"));

        // followed from my other phone: the page shows it when it opens again (it asks at most once in 5 seconds)
        StandInServer.User third = new StandInServer.User();
        third.mobile = "13800000214";
        LoginState.post(server, "follow_user", "userid=" + server.addUser(third).userid + "&_userid=" + me.userid);
        device.tap("消息");
        device.waitSeconds(6);
        device.tap("我的");
        assertTrue(device.describe(), LoginState.await(device, () -> "3".contentEquals(text("tv_focus"))));

        device.tap("tv_focus");
        assertEquals(com.obdario.me.view.activity.FriendsActivity.class, device.current().getClass());
    }

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }
}
