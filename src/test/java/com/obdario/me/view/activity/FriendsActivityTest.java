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

    /** J125: the follow tab lists whom I follow, a row opens that user's profile, and the followed user has a fan. */
    @Test
    public void followTabListsFollowsAndFansTabTheFollower() {
        StandInServer.User me = user("13800000711", "Follower");
        StandInServer.User first = user("13800000712", "FirstFollowed");
        StandInServer.User second = user("13800000713", "SecondFollowed");
        com.obdario.launcher.LoginState.loginAs(server, me.mobile, me.password);
        follow(first);
        follow(second);
        assertEquals(2, server.posted("follow_user").size());

        device.start(new Intent(device.app(), FriendsActivity.class).putExtra("name", "focus"));
        com.obdario.launcher.LoginState.await(device, () -> device.find("SecondFollowed") != null);
        assertNotNull(device.find("FirstFollowed"));
        assertNotNull(device.find("SecondFollowed"));
        device.tap("FirstFollowed");
        assertEquals(com.obdario.nearby.view.UserInfoDetailActivity.class, device.current().getClass());
        assertEquals(first.userid, device.current().getIntent().getStringExtra("userid"));

        // the followed user, signed in on this phone, has a fan
        com.obdario.launcher.LoginState.loginAs(server, first.mobile, first.password);
        device.start(new Intent(device.app(), FriendsActivity.class).putExtra("name", "fans"));
        com.obdario.launcher.LoginState.await(device, () -> device.find("Follower") != null);
        assertNotNull(device.find("Follower"));
        assertNull(device.find("SecondFollowed"));
    }

    /** Follows the user from the settings of the chat with them (关注). */
    private void follow(StandInServer.User u) {
        device.start(new Intent(device.app(), com.obdario.chat.activity.NewChatActivity.class).putExtra("userid", u.userid));
        // the settings open once the chat has the partner's profile
        com.obdario.launcher.LoginState.await(device, () -> {
            device.tap("imageRightMore");
            return device.current() instanceof com.obdario.chat.activity.ChatSettingActivity;
        });
        int before = server.posted("follow_user").size();
        device.tap("关注");
        com.obdario.launcher.LoginState.await(device, () -> server.posted("follow_user").size() > before);
        device.back();
        device.back();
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
