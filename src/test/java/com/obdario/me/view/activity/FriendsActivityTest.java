package com.obdario.me.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.obdario.launcher.AppTest;
import com.obdario.network.api.ServerConfig;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.Test;

import server.standin.StandInServer;

/** J125: the friends tab lists the users who follow me back, not those I only follow. */
public class FriendsActivityTest extends AppTest {

    /** Signs out again, so that later tests start as a new user. */
    @org.junit.After
    public void signOut() {
        UserManager.getInstance().clear();
    }


    @Test
    public void friendsTabListsMutualFollows() {
        StandInServer.User me = user("13800000701", "Me");
        StandInServer.User mutual = user("13800000702", "Mutual");
        StandInServer.User oneWay = user("13800000703", "OneWay");
        signIn(me);
        ServerConfig.followUser(mutual.userid);
        ServerConfig.followUser(oneWay.userid);
        signIn(mutual);
        ServerConfig.followUser(me.userid);
        signIn(me);

        com.obdario.control.init.AppConfig.putBoolean("friend_tips_show", true); // the one-time tip page was seen
        device.start(new Intent(device.app(), FriendsActivity.class).putExtra("name", "friend"));
        for (int i = 0; i < 20 && device.find("Mutual") == null; i++) {
            try { Thread.sleep(100); } catch (InterruptedException ignored) { }
            device.settle();
        }
        assertEquals(me.userid, server.posted("friend_list").get(0).get("_userid"));
        assertNotNull(device.find("Mutual"));
        assertNull(device.find("OneWay"));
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
