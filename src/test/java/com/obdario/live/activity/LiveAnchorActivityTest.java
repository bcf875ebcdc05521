package com.obdario.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;

import com.obdario.find.fragment.LiveListFragment;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.view.activity.MainTabActivity;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;

import java.util.Map;

import server.standin.StandInServer;

/** J94: the anchor opens the live screen from the main screen, gives a title and starts the live once the server's live settings (its share block) are in; the server gets the start request (the stream SDK is a stand-in). */
public class LiveAnchorActivityTest extends AppTest {

    @After
    public void signOut() {
        UserManager.getInstance().setUserId("");
        UserManager.getInstance().setToken("");
    }

    @Test
    public void startSendsTheTitleToTheServer() {
        server.load("{\"live_config\": {\"msgprice\": \"1\", \"live_share_main\": {\"title\": \"{anchor_name} is live\","
                + " \"body\": \"come and see\", \"url\": \"/live_share.php?roomid={roomid}\"}}}");
        StandInServer.User anchor = openLiveScreen("13900000941");

        device.type("et_live_title", "晚间聊天");
        device.tap("btn__live_start");
        assertTrue(LoginState.await(device, () -> started(anchor) != null));
        assertEquals("晚间聊天", started(anchor).get("title"));
    }

    @Test
    public void withoutTheServersShareBlockTheStartStaysOff() {
        server.load("{\"live_config\": {}}");
        StandInServer.User anchor = openLiveScreen("13900000942");

        device.type("et_live_title", "晚间聊天");
        device.tap("btn__live_start");
        assertTrue(!LoginState.await(device, () -> started(anchor) != null));
    }

    private Map<String, String> started(StandInServer.User anchor) {
        return server.posted("live_start").stream().filter(p -> anchor.userid.equals(p.get("userid"))).findFirst().orElse(null);
    }

    private StandInServer.User openLiveScreen(String mobile) {
        StandInServer.User anchor = LoginState.loginAs(server, mobile, "pw");
        Shadows.shadowOf(device.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        device.start(new Intent(device.app(), MainTabActivity.class));
        assertTrue(LoginState.await(device, () -> LiveListFragment.beautyConfig != null));
        device.tap("fl_live_open");
        assertTrue(LoginState.await(device, () -> device.current() instanceof LiveAnchorActivity));
        assertTrue(LoginState.await(device, () -> !server.posted("live_config").isEmpty()));
        device.settle();
        return anchor;
    }
}
