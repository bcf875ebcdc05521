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

    /** J127: greeting back from "greeted me" sends the greeting the app learnt on the greeter's photos page. */
    @Test
    public void greetingBackSendsTheGreeting() throws Exception {
        StandInServer.User fan = com.obdario.launcher.LoginState.loginAs(server, "13800001271", "pw");
        StandInServer.User me = com.obdario.launcher.LoginState.loginAs(server, "13800001272", "pw");
        server.load("{\"gifts\":[{\"id\":\"g7\",\"name\":\"rose\",\"price\":\"0\",\"multi\":\"1\",\"anim_type\":\"0\"}],"
                + "\"accost\":{\"giftid\":\"g7\",\"messages\":[{\"id\":\"m7\",\"content\":\"Hi back\"}],\"dialog\":\"A rose goes with it\"}}");
        // the greeter's app: two avatars (the first is his album), and a greeting to me
        com.obdario.launcher.LoginState.post(server, "upload_avatar", "avatar=f1.png&_userid=" + fan.userid);
        com.obdario.launcher.LoginState.post(server, "upload_avatar", "avatar=f2.png&_userid=" + fan.userid);
        com.obdario.launcher.LoginState.post(server, "accost", "userid=" + me.userid + "&_userid=" + fan.userid);
        device.launch();
        device.tap("确定"); // the location explanation, then the system prompt
        device.allow();
        // his photos page, paged on, learns the greeting (accost_info)
        device.start(new Intent(device.app(), com.obdario.nearby.view.UserInfoDetailActivity.class).putExtra("userid", fan.userid));
        // the profile has loaded his album, as a user waits for the page
        com.obdario.launcher.LoginState.await(device, () -> server.posted("user_album").stream().anyMatch(a -> fan.userid.equals(a.get("userid"))));
        device.waitSeconds(1);
        org.junit.Assert.assertTrue(device.describe(), com.obdario.launcher.LoginState.await(device, () -> {
            device.tap("iv_avatar");
            return device.current() instanceof com.obdario.more.view.PhotosActivity;
        }));
        org.junit.Assert.assertTrue(device.describe(), com.obdario.launcher.LoginState.await(device, () -> device.find("1/2") != null));
        device.swipe("pager", "left");
        org.junit.Assert.assertTrue(com.obdario.launcher.LoginState.await(device, () -> server.posted("accost_info")
                .stream().anyMatch(a -> me.userid.equals(a.get("_userid")))));

        device.start(new Intent(device.app(), HeartListActivity.class).putExtra("accosted", "right"));
        org.junit.Assert.assertTrue(device.describe(), com.obdario.launcher.LoginState.await(device, () -> device.find(fan.nickname) != null));
        device.tap("accostAnimView");
        if (device.find("A rose goes with it") != null) {
            device.tap("确定");
        }
        org.junit.Assert.assertTrue(device.describe(), com.obdario.launcher.LoginState.await(device, () -> server.posted("accost")
                .stream().anyMatch(a -> me.userid.equals(a.get("_userid")) && fan.userid.equals(a.get("touserid"))
                        && "g7".equals(a.get("giftid")))));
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
