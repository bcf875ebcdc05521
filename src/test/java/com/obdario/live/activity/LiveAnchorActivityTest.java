package com.obdario.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;

import com.obdario.find.fragment.LiveListFragment;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.live.Fragment.LiveBeautyConfigFragment;
import com.obdario.view.activity.MainTabActivity;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;

import java.util.Map;

import server.standin.StandInServer;

/** J94: the anchor opens the live screen from the main screen, gives a title and starts the live once the server's live settings (its share block) are in, shared to WeChat on the way; the server gets the start request (the stream SDK is a stand-in). */
public class LiveAnchorActivityTest extends AppTest {

    @After
    public void signOut() {
        UserManager.getInstance().clear();
        com.obdario.control.init.ApplicationBase.userInfo = null;
    }

    @Test
    public void startSendsTheTitleToTheServerOnceTheShareBlockIsIn() {
        server.load("{\"live_config\": {}, \"beauty_config\": {\"beautifymode\": \"3\"}}");
        StandInServer.User anchor = LoginState.loginAs(server, "13900000941", "pw");
        grantAndOpenMain();
        openLiveScreen();
        device.type("et_live_title", "晚间聊天");
        assertFalse("without the server's share block the start stays off", device.find("btn__live_start").isEnabled());
        device.back();

        server.load("{\"live_config\": {\"msgprice\": \"1\", \"live_share_main\": {\"title\": \"{anchor_name} is live\","
                + " \"body\": \"come and see\", \"url\": \"/live_share.php?roomid={roomid}\"}}}");
        openLiveScreen();
        device.type("et_live_title", "晚间聊天");
        device.tap("rb_wechat"); // shared to WeChat first: the live starts when the share sheet returns
        device.tap("btn__live_start");
        assertTrue(LoginState.await(device, () -> started(anchor) != null));
        assertEquals("晚间聊天", started(anchor).get("title"));
    }

    @Test
    public void theBeautyPanelListsTheServersLevelsAndKeepsTheChoice() {
        server.load("{\"live_config\": {}, \"beauty_config\": {\"beautifymode\": \"3\", \"curLevel\": 0,"
                + " \"beauty\": [{\"level\": 0, \"name\": \"自然\"}, {\"level\": 1, \"name\": \"精致\"}]}}");
        LoginState.loginAs(server, "13900000943", "pw");
        grantAndOpenMain();
        openLiveScreen();
        device.tap("btn_live_set_beauty");
        device.tap("精致");
        assertEquals(1, LiveBeautyConfigFragment.getSelectedLevel());
    }

    /**
     * J94: an anchor streaming to the room's push address (live model "2") with no second engine at hand joins a PK
     * stream: the live keeps its publisher and plays the other stream on it.
     */
    @Test
    public void aPkStreamInPushAddressModeKeepsThePublisher() {
        server.load("{\"live_config\": {\"live_share_main\": {\"title\": \"{anchor_name} is live\", \"body\": \"come and see\","
                + " \"url\": \"/live_share.php?roomid={roomid}\"}}, \"beauty_config\": {\"beautifymode\": \"3\"},"
                + " \"after_login\": {\"live_model\": \"2\", \"anchor_join_zego\": \"0\"}}");
        try {
            StandInServer.User anchor = LoginState.loginAs(server, "13900000945", "pw");
            grantAndOpenMain();
            openLiveScreen();
            device.type("et_live_title", "晚间聊天");
            device.tap("btn__live_start");
            assertTrue(LoginState.await(device, () -> started(anchor) != null));
            device.settle();
            device.app().sendBroadcast(new Intent(com.obdario.broadcast.action.BroadcastActions.ACTION_JOIN_PK_STREAM)
                    .putExtra("stream_id", "13900000946"));
            device.settle();
            assertTrue("the live goes on", device.current() instanceof LiveAnchorActivity);
            assertTrue("with its publisher", com.obdario.live.stream.StreamManagerHolder.getInstance() != null);
        } finally {
            server.load("{\"after_login\": {}}");
        }
    }

    /** J94: a PK refresh reaching the anchor's live room reloads the room's PK state from the server. */
    @Test
    public void aPkRefreshReloadsThePkState() {
        server.load("{\"live_config\": {\"live_share_main\": {\"title\": \"{anchor_name} is live\", \"body\": \"come and see\","
                + " \"url\": \"/live_share.php?roomid={roomid}\"}}, \"beauty_config\": {\"beautifymode\": \"3\"}}");
        StandInServer.User anchor = LoginState.loginAs(server, "13900000933", "pw");
        grantAndOpenMain();
        openLiveScreen();
        device.type("et_live_title", "晚间聊天");
        device.tap("btn__live_start");
        assertTrue(LoginState.await(device, () -> started(anchor) != null));
        device.settle();
        Object room = ((Object[]) org.robolectric.util.ReflectionHelpers.getField(device.current(), "fragments"))[1];
        android.content.BroadcastReceiver receiver = org.robolectric.util.ReflectionHelpers.getField(room, "actionReceiver");
        receiver.onReceive(device.current(), new Intent(com.obdario.broadcast.action.BroadcastActions.ACTION_PK_REFRESH));
        assertTrue(LoginState.await(device, () -> !server.posted("pk_info").isEmpty()));
    }

    private Map<String, String> started(StandInServer.User anchor) {
        return server.posted("live_start").stream().filter(p -> anchor.userid.equals(p.get("userid"))).findFirst().orElse(null);
    }

    private void grantAndOpenMain() {
        Shadows.shadowOf(device.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        device.start(new Intent(device.app(), MainTabActivity.class));
        assertTrue(LoginState.await(device, () -> LiveListFragment.beautyConfig != null));
    }

    /** The live screen from the main screen's live button, once the server's live settings have come in. */
    private void openLiveScreen() {
        int asked = server.posted("live_config").size();
        device.tap("fl_live_open");
        assertTrue(LoginState.await(device, () -> device.current() instanceof LiveAnchorActivity));
        assertTrue(LoginState.await(device, () -> server.posted("live_config").size() > asked));
        device.settle();
    }
}
