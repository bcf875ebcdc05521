package com.obdario.dynamic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.network.api.ServerConfig;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;

import server.standin.StandInServer;

/**
 * J148: the blog tab lists the posts two users published (one a video), newest first; a row's like is counted, its
 * video opens full screen (and is shared from there) and the row opens its post; one's own posts page offers delete.
 */
public class DynamicListActivityTest extends AppTest {

    @After
    public void signOut() {
        UserManager.getInstance().clear();
    }

    @Test
    public void blogTabListsNewestFirstAndOwnPageDeletes() {
        server.load("{\"main_tabs\":[\"blog\",\"my\"]}");
        StandInServer.User ann = LoginState.loginAs(server, "13800001481", "pw");
        ServerConfig.publishDynamic(ann.userid, "video", "{\"path\":\"/v.mp4\",\"cover\":\"/c.jpg\",\"width\":\"160\","
                + "\"height\":\"96\"}", "", "Lake at dawn", null, "", "");
        StandInServer.User me = LoginState.loginAs(server, "13800001482", "pw");
        ServerConfig.publishDynamic(me.userid, "text", "", "", "Snow on the hill", null, "", "");

        device.launch();
        device.tap("确定"); // the location explanation, then the system prompt
        device.allow();
        assertTrue(LoginState.await(device, () -> device.find("Lake at dawn") != null));
        String shown = device.describe();
        assertTrue(shown, shown.indexOf("Snow on the hill") < shown.indexOf("Lake at dawn"));
        assertTrue(device.find("tv_delete") == null || !device.find("tv_delete").isShown());
        device.tap("tv_blog_gift#2"); // her row's like is sent and counted there
        assertTrue(LoginState.await(device, () -> device.find("tv_blog_gift#2") != null
                && "1".equals(((android.widget.TextView) device.find("tv_blog_gift#2")).getText().toString())));
        assertEquals(ann.userid, server.part(server.standin.ApiPosts.class).posts.get(
                server.posted("blog_praises").get(0).get("blog_id")).get("userid").getAsString());
        device.tap("fl_video"); // her video full screen
        assertTrue(LoginState.await(device, () -> device.current() instanceof DynamicScrollActivity));
        device.doubleTap("recycler_view#1"); // a double tap on the video likes it too (J146)
        assertTrue(LoginState.await(device, () -> server.posted("blog_praises").size() == 2));
        device.tap("layout_blog_share"); // the page's own share bar: the video holds no second one
        device.tap("分享");
        assertTrue(device.describe().contains("shared: Lake at dawn\n/v.mp4"));
        device.back();
        device.tap("Lake at dawn"); // a row opens its post with what the list gave
        assertTrue(LoginState.await(device, () -> device.current() instanceof Dynamic_Details_Activity
                && device.find("tv_dynamic_des") != null));

        device.start(device.intentFor("obdario://blog"));
        assertTrue(LoginState.await(device, () -> device.find("Snow on the hill") != null));
        assertFalse(device.describe().contains("Lake at dawn"));
        device.tap("删除");
        assertTrue(LoginState.await(device, () -> device.find("Snow on the hill") == null));
        assertEquals(me.userid, server.posted("blog_delete").get(0).get("_userid"));
    }
}
