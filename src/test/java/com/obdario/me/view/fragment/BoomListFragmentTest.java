package com.obdario.me.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.network.api.ServerConfig;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;

import server.standin.StandInServer;

/** J128/J47: the boom-light page (its link) shows both tabs; "my boom lights" shows whom I lit, asked of the server as that list's first page; a row opens the profile. */
public class BoomListFragmentTest extends AppTest {

    @After
    public void signOut() {
        UserManager.getInstance().clear();
    }

    @Test
    public void listsWhomILitAndOpensTheProfile() throws InterruptedException {
        StandInServer.User ann = LoginState.loginAs(server, "13800001282", "pw");
        ann.nickname = "Ann";
        StandInServer.User me = LoginState.loginAs(server, "13800001281", "pw");
        Thread light = new Thread(() -> ServerConfig.sendBoomLight(ann.userid, "profile", "0", ""));
        light.start();
        light.join();

        device.launch();
        device.tap("确定"); // the location explanation, then the system prompt
        device.allow();
        device.start(device.intentFor("obdario://light_list"));
        assertNotNull(device.find("我爆灯"));
        assertNotNull(device.find("爆灯我"));
        assertTrue(LoginState.await(device, () -> device.find("Ann") != null));
        assertEquals(me.userid, server.posted("heart_list").get(0).get("_userid"));
        assertEquals("mylight", server.posted("heart_list").get(0).get("keyid"));
        assertEquals("1", server.posted("heart_list").get(0).get("type"));

        device.tap("Ann");
        assertEquals(UserInfoDetailActivity.class, device.current().getClass());
        assertEquals(ann.userid, device.current().getIntent().getStringExtra("userid"));
    }
}
