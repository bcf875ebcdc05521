package com.obdario.me.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.obdario.launcher.AppTest;
import com.obdario.network.api.ServerConfig;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.Test;

import server.standin.StandInServer;

/** J127: "greeted me" lists the users who greeted me, asked of the server with my id. */
public class HeartListActivityTest extends AppTest {

    /** Signs out again, so that later tests start as a new user. */
    @org.junit.After
    public void signOut() {
        UserManager.getInstance().clear();
    }


    @Test
    public void showsWhoGreetedMe() {
        StandInServer.User me = user("13800000601", "Me");
        StandInServer.User fan = user("13800000602", "Greeter");
        signIn(fan);
        ServerConfig.sendAccost(me.userid, "nearby");
        signIn(me);

        device.start(new Intent(device.app(), HeartListActivity.class).putExtra("accosted", "right"));
        for (int i = 0; i < 20 && device.find("Greeter") == null; i++) {
            try { Thread.sleep(100); } catch (InterruptedException ignored) { }
            device.settle();
        }
        assertEquals(me.userid, server.posted("heart_list").get(0).get("_userid"));
        assertNotNull(device.find("Greeter"));
    }

    private StandInServer.User user(String mobile, String nickname) {
        StandInServer.User u = new StandInServer.User();
        u.mobile = mobile;
        u.password = "pw";
        u.nickname = nickname;
        u.gender = "1";
        return server.addUser(u);
    }

    private static void signIn(StandInServer.User u) {
        UserManager.getInstance().setUserId(u.userid);
        UserManager.getInstance().setToken("token-" + u.userid);
    }
}
