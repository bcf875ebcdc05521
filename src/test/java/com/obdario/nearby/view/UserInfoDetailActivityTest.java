package com.obdario.nearby.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdario.chat.activity.NewChatActivity;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;

import org.junit.After;
import org.junit.Test;

import server.standin.StandInServer;

/**
 * J114: a user's profile, opened from the nearby list, shows the user; its chat button opens the chat, its greet button
 * greets, its follow label follows and unfollows.
 */
public class UserInfoDetailActivityTest extends AppTest {

    @After
    public void signOut() {
        com.obdario.control.init.ApplicationBase.userInfo = null;
        com.obdario.control.init.ApplicationBase.setAfterBean(null);
        server.load("{\"after_login\": {}}");
    }

    @Test
    public void chatButtonOpensTheChatWithTheUser() {
        StandInServer.User her = openProfileOf("13900000001", "Lanlan");

        device.tap("私聊");

        assertTrue(device.current() instanceof NewChatActivity);
        assertEquals(her.userid, device.current().getIntent().getStringExtra("userid"));
    }

    @Test
    public void greetButtonGreetsTheUser() {
        server.load("{\"after_login\": {\"userinfo_page_style\": \"4\"}}"); // the third style's buttons
        StandInServer.User her = openProfileOf("13900000002", "Meimei");
        String coins = "{\"coins\": {\"" + server.users().stream().filter(u -> "13800000000".equals(u.mobile)).findFirst().get().userid + "\": ";
        server.load("{\"gifts\": [{\"id\": \"g1\", \"price\": \"10\"}], \"accost\": {\"giftid\": \"g1\","
                + " \"messages\": [{\"id\": \"m1\", \"content\": \"你好呀\"}]}}");
        server.load(coins + "5}}");

        // the greet button says 撩她 for a woman, also once the server has said she isn't greeted yet; 5 coins can't
        // pay the gift: refused, nothing sent or charged
        LoginState.await(device, () -> !server.posted("accost_state").isEmpty());
        device.waitSeconds(1); // the greeting's state has come
        String greet = "撩她";
        assertTrue(device.describe(), device.find(greet) != null);
        device.tap(greet);
        LoginState.await(device, () -> server.posted("accost").size() == 1);
        assertTrue(server.takeMessages(her.userid).isEmpty());
        server.load(coins + "15}}");
        device.tap(greet);
        LoginState.await(device, () -> device.find("已搭讪") != null);

        assertEquals(her.userid, server.posted("accost").get(0).get("userid"));
        assertTrue(device.find("已搭讪") != null);
        // her phone gets the greeting
        assertTrue(server.takeMessages(her.userid).stream().anyMatch(m -> "你好呀".equals(m.get("body").getAsString())));
        // reopened, her profile says she is greeted
        device.back();
        device.tap("Meimei");
        assertTrue(device.describe(), LoginState.await(device, () -> device.current() instanceof UserInfoDetailActivity
                && server.posted("accost_state").size() > 2 && device.find("已搭讪") != null && device.find("撩她") == null));
        // the balance is less the gift, and only once
        device.start(new Intent(device.app(), com.obdario.more.view.RechargeCoinsActivityNew.class));
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("tv_coin_left_value") != null
                && "5".contentEquals(((android.widget.TextView) device.find("tv_coin_left_value")).getText())));
    }

    @Test
    public void followLabelFollowsAndUnfollows() {
        StandInServer.User her = openProfileOf("13900000003", "Xiaoyu");

        device.tap("关注");
        assertTrue(LoginState.await(device, () -> device.find("已关注") != null));
        assertEquals(her.userid, server.posted("follow_user").get(0).get("userid"));

        device.tap("已关注");
        assertTrue(LoginState.await(device, () -> device.find("关注") != null));
        assertEquals(her.userid, server.posted("unfollow_user").get(0).get("userid"));
    }

    /** Her profile shows her posts, and each gift she received with its count. */
    @Test
    public void profileShowsHerPostsAndGifts() {
        server.load("{\"users\": [{\"mobile\": \"13900000005\", \"password\": \"x\", \"nickname\": \"Qingqing\", \"gender\": \"2\"}],"
                + " \"gifts\": [{\"id\": \"g1\", \"name\": \"玫瑰\", \"price\": \"0\"}, {\"id\": \"g2\", \"name\": \"棒棒糖\", \"price\": \"0\"}]}");
        StandInServer.User her = LoginState.loginAs(server, "13900000005", "x");
        com.obdario.network.api.ServerConfig.publishDynamic(her.userid, "text", "", "", "退潮后的栈桥", null, "", "");
        com.obdario.network.api.ServerConfig.publishDynamic(her.userid, "text", "", "", "只剩下海鸥", null, "", "");
        LoginState.loginAs(server, "13800000000", "pw");
        com.obdario.network.api.ServerConfig.sendGift(her.userid, "g1", "2", "0", "", "chat", "", "");
        com.obdario.network.api.ServerConfig.sendGift(her.userid, "g2", "1", "0", "", "chat", "", "");

        openProfileOf("13900000005", "Qingqing");

        assertTrue(device.describe(), LoginState.await(device, () -> device.find("2 (2)\n只剩下海鸥\n退潮后的栈桥") != null
                && device.find("玫瑰 x2\n棒棒糖 x1") != null)); // newest first
    }

    /** Her "about me" shows once on her profile, in a style other than the fifth too. */
    @Test
    public void aboutMeShowsOnce() {
        server.load("{\"after_login\": {\"userinfo_page_style\": \"3\"}, \"users\": [{\"mobile\": \"13900000006\","
                + " \"password\": \"x\", \"nickname\": \"Tingting\", \"gender\": \"2\"}]}");
        LoginState.loginAs(server, "13900000006", "x");
        com.obdario.network.api.ServerConfig.post(com.obdario.me.asynctask.AboutMeAsyncTask.PATH,
                new com.obdario.network.api.ApiModels.ParamBuilder().add("content", "喜欢看海"));

        openProfileOf("13900000006", "Tingting");

        assertTrue(device.describe(), LoginState.await(device, () -> device.find("喜欢看海") != null));
        assertEquals(device.describe(), null, device.find("喜欢看海#2"));
    }

    /** The second style's chat button opens the chat with the user too. */
    @Test
    public void secondStyleChatButtonOpensTheChat() {
        StandInServer.User her = openProfileOf("13900000007", "Yaya");

        ((android.view.ViewGroup) device.current().findViewById(com.obdario.R.id.userinfoBottomView2)).getChildAt(0).performClick();

        assertTrue(LoginState.await(device, () -> device.current() instanceof NewChatActivity));
        assertEquals(her.userid, device.current().getIntent().getStringExtra("userid"));
    }

    /** One's own profile has nothing to follow: no follow label. */
    @Test
    public void ownProfileHasNoFollowLabel() {
        StandInServer.User me = LoginState.loginAs(server, "13800000004", "pw");
        device.start(new Intent(device.app(), UserInfoDetailActivity.class).putExtra("userid", me.userid));
        assertTrue(LoginState.await(device, () -> device.find(me.nickname) != null));
        device.waitSeconds(1);
        assertEquals(device.describe(), null, device.find("关注"));
    }

    /** Signs in, opens the nearby list and taps the user's row: the profile shows the user's name. */
    private StandInServer.User openProfileOf(String mobile, String name) {
        if (server.users().stream().noneMatch(u -> mobile.equals(u.mobile))) {
            server.load("{\"users\": [{\"mobile\": \"" + mobile + "\", \"password\": \"x\", \"nickname\": \"" + name + "\", \"gender\": \"2\"}]}");
        }
        LoginState.loginAs(server, "13800000000", "pw");
        org.robolectric.Shadows.shadowOf(device.app()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        device.launch();
        device.start(new Intent(device.app(), NearByActivityNew.class));
        LoginState.await(device, () -> device.find(name) != null);
        device.tap(name);
        LoginState.await(device, () -> device.current() instanceof UserInfoDetailActivity && device.find(name) != null
                && !server.posted("accost_state").isEmpty());
        assertTrue(device.current() instanceof UserInfoDetailActivity);
        for (StandInServer.User u : server.users()) {
            if (mobile.equals(u.mobile)) {
                return u;
            }
        }
        throw new IllegalStateException("no user " + mobile);
    }
}
