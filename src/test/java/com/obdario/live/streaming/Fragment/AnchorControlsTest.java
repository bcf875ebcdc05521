/*
 * Drives the anchor's side of a live room through the app's screens against the test server.
 * startLive signs the anchor in, opens the push screen from the main tab and starts a room. The
 * room id the server's start answer gives is the anchor's user id, and the overlay reports it once
 * decoded. The other tests then act as a viewer by calling the server's php endpoints directly
 * through ask, with the viewer's id in _userid. They check what shows on the anchor's screen: chat
 * lines, danmaku, red packets, and mutes and warnings. Each viewer is added to the server, not
 * signed in on the device, so the device stays signed in as the anchor.
 */
package com.obdario.live.streaming.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obdario.find.fragment.LiveListFragment;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.view.activity.MainTabActivity;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import server.standin.StandInServer;

/**
 * J99: the anchor opens the push screen from the main screen (which loads the beauty configuration) and starts: the
 * room the server's start answer gives (encoded) is handed, decoded, to the room overlay as the anchor's own, whose
 * anchor controls go by it. The stream stand-in publishes; the anchor taps close, confirms, and the server is told
 * the live in that room ended.
 */
public class AnchorControlsTest extends AppTest {

    @After
    public void signOut() {
        // clear() drops the whole signed-in user, so the next test starts signed out.
        UserManager.getInstance().clear();
    }

    @Test
    public void anchorEndsTheirOwnStartedRoom() {
        // The share entry and a non-zero beauty mode are loaded before sign-in, so the main
        // screen's fetches find them.
        server.load("{\"live_config\": {\"live_share_main\": {\"title\": \"live\", \"url\": \"/live_share.php\"}},"
                + " \"beauty_config\": {\"beautifymode\": \"3\"}}");
        StandInServer.User anchor = LoginState.loginAs(server, "13900000991", "pw");
        // Grants up front the location, camera and audio permissions the push screen may ask for.
        Shadows.shadowOf(device.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        device.start(new Intent(device.app(), MainTabActivity.class));
        // The main screen fills the static beauty configuration first; opening the live before
        // that would leave the push screen without it.
        assertTrue(LoginState.await(device, () -> LiveListFragment.beautyConfig != null));
        device.tap("fl_live_open");
        assertTrue(LoginState.await(device, () -> device.current() instanceof LiveAnchorActivity));
        Activity screen = device.current();
        // The push screen posts live_config as it sets up. Only after that answer is the title
        // field filled and the start button tapped.
        assertTrue(LoginState.await(device, () -> !server.posted("live_config").isEmpty()));
        device.settle();
        // The overlay is taken before starting, so the await below can poll its room id as the
        // start answer arrives.
        ContentFragment room = room(screen);
        device.type("et_live_title", "tonight");
        device.tap("btn__live_start");
        assertTrue(LoginState.await(device, () -> !server.posted("live_start").isEmpty()));
        assertEquals("tonight", server.posted("live_start").get(0).get("title"));
        // The start answer's room is the anchor's own user id. The overlay holds it only after
        // decoding, so this waits rather than reading it at once.
        assertTrue(LoginState.await(device, () -> anchor.userid.equals(room.getRoomId())));
        assertEquals(anchor.userid, room.getAnchorUserId());

        device.settle();
        // The same activity is still current and not finishing, which means publishing did not end
        // the screen.
        assertTrue("publishing succeeds: the anchor's screen stays open", device.current() == screen && !screen.isFinishing());
        device.tap("closeBigTextButton"); // the big-font notice closes
        // The notice counts as closed if its view is gone from the hierarchy or no longer shown.
        assertTrue(device.find("closeBigTextButton") == null || !device.find("closeBigTextButton").isShown());
        device.tap("iv_live_close");
        // The close button asks for confirmation. Only the dialog's 确定 sends live_end.
        LoginState.tapInDialog(device, "确定");
        assertTrue(LoginState.await(device, () -> !server.posted("live_end").isEmpty()));
        // The ended room is the anchor's user id, the same id the start gave.
        assertEquals(anchor.userid, server.posted("live_end").get(0).get("roomid"));
        assertTrue(screen.isFinishing());
    }

    /** J96: a viewer's chat line, as the viewer's app posts it to the room, shows on the anchor's screen. */
    @Test
    public void aViewersChatLineShowsOnTheAnchorsScreen() throws Exception {
        // The viewer is only registered on the server. startLive then signs the device in as the
        // anchor, so the device shows the anchor's screen.
        StandInServer.User viewer = viewer("13900000993");
        StandInServer.User anchor = startLive("13900000992");
        // A room chat message as the viewer's app builds it: msgID is the viewer id plus a
        // per-test digit so ids differ, and commType 7 with the current time.
        String body = "{\"msgID\":\"" + viewer.userid + "1\",\"fromUserid\":\"" + viewer.userid + "\",\"toUserid\":\""
                + anchor.userid + "\",\"roomID\":\"" + anchor.userid + "\",\"showName\":\"Vera\",\"body\":\"hello anchor\","
                + "\"commType\":7,\"createTime\":" + System.currentTimeMillis() + "}";
        // The target names the room channel as roomchat_<anchor id>_<viewer id>. The JSON body is
        // URL-encoded because it goes into the query string.
        ask(viewer, "im_send", "kind=LongText&target=roomchat_" + anchor.userid + "_" + viewer.userid + "&body="
                + URLEncoder.encode(body, "UTF-8"));
        // A chat line shows as showName, ": ", then the body.
        assertTrue("the line shows in the anchor's room", LoginState.await(device, () -> device.find("Vera: hello anchor") != null));
    }

    /** J96: a viewer's danmaku (its userExt's barrage "1", as the viewer's app sends it) flies on the anchor's screen. */
    @Test
    public void aViewersDanmakuFliesOnTheAnchorsScreen() throws Exception {
        StandInServer.User viewer = viewer("13900000999");
        StandInServer.User anchor = startLive("13900000998");
        // userExt.barrage "1" marks the line as danmaku. Unlike a chat line it carries no
        // toUserid.
        String body = "{\"msgID\":\"" + viewer.userid + "3\",\"fromUserid\":\"" + viewer.userid + "\",\"roomID\":\""
                + anchor.userid + "\",\"showName\":\"Vera\",\"body\":\"flying to you\",\"commType\":7,\"createTime\":"
                + System.currentTimeMillis() + ",\"userExt\":{\"barrage\":\"1\",\"avatar\":\"\"}}";
        ask(viewer, "im_send", "kind=LongText&target=roomchat_" + anchor.userid + "_" + viewer.userid + "&body="
                + URLEncoder.encode(body, "UTF-8"));
        // A flying line is found by its body alone, with no name prefix, unlike the chat line
        // above.
        assertTrue("the line flies", LoginState.await(device, () -> device.find("flying to you") != null));
    }

    /** J98: a red packet a viewer's app puts into the live room (sent to the server, then posted to the room) shows there. */
    @Test
    public void aViewersRedPacketShowsOnTheAnchorsScreen() throws Exception {
        StandInServer.User viewer = viewer("13900000995");
        // 500 coins cover the 200 the red packet below takes.
        server.load("{\"coins\":{\"" + viewer.userid + "\":500}}");
        StandInServer.User anchor = startLive("13900000994");
        // The packet goes to the server first; its answer supplies the packet data the room
        // message carries.
        String sent = ask(viewer, "red_packet_send", "roomid=" + anchor.userid + "&goldnum=200&num=1&content=hi&from=live");
        // The answer's data object is copied verbatim into userExt.redPacket of the room message.
        String packet = com.google.gson.JsonParser.parseString(sent).getAsJsonObject().get("data").toString();
        String body = "{\"msgID\":\"" + viewer.userid + "2\",\"fromUserid\":\"" + viewer.userid + "\",\"toUserid\":\""
                + anchor.userid + "\",\"roomID\":\"" + anchor.userid + "\",\"showName\":\"Vera\",\"body\":\"发送了一个红包\","
                + "\"commType\":7,\"createTime\":" + System.currentTimeMillis() + ",\"userExt\":{\"redPacket\":" + packet + "}}";
        ask(viewer, "im_send", "kind=LongText&target=roomchat_" + anchor.userid + "_" + viewer.userid + "&body="
                + URLEncoder.encode(body, "UTF-8"));
        // The packet's 开 button shows once the room renders the packet.
        assertTrue("the packet opens on the anchor's screen", LoginState.await(device, () -> device.find("开") != null));
        assertTrue(device.find("Vera: 发送了一个红包") != null);
    }

    /**
     * J99: a viewer who joined shows by name in the anchor's audience row; tapping the name opens the viewer's card,
     * whose 禁言 (for one of the room's reasons) silences the viewer's next line; the 更多 menu's 警告 offers the room's
     * warning phrases.
     */
    @Test
    public void theAnchorMutesAViewerFromTheCardAndWarns() throws Exception {
        StandInServer.User viewer = viewer("13900000997");
        // viewer() names every added user Vera, so both viewers show as Vera. Their lines differ
        // only by text.
        StandInServer.User other = viewer("13900000990");
        // The anchor's 更多 menu gets one warn entry named 警告.
        server.load("{\"liver_menu\": [{\"key\": \"warn\", \"name\": \"警告\"}]}");
        StandInServer.User anchor = startLive("13900000996");
        // Joining as the viewer puts them in the anchor's audience row.
        ask(viewer, "live_join", "roomid=" + anchor.userid + "&anchorid=" + anchor.userid);
        assertTrue("the audience row names the viewer", LoginState.await(device, () -> device.find("Vera") != null));
        device.tap("Vera");
        assertTrue("the card offers the anchor's actions", LoginState.await(device, () -> device.find("踢出") != null));
        device.tap("禁言");
        // 刷屏 is the mute reason that startLive's prohibit_tips supplies.
        device.tap("刷屏");
        assertTrue(LoginState.await(device, () -> "Vera已被禁言".equals(ShadowToast.getTextOfLatestToast())));

        // The muted viewer speaks first and the other viewer second, each with its own msgID
        // digit.
        say(viewer, anchor, "1", "muted line");
        say(other, anchor, "2", "free line");
        // The check for the muted line comes only after the later free line has shown.
        assertTrue(LoginState.await(device, () -> device.find("Vera: free line") != null));
        assertTrue("the muted viewer's line doesn't reach the room", device.find("Vera: muted line") == null);

        // Back closes the viewer's card so the room's 更多 button can be reached.
        device.back();
        device.tap("fl_live_more");
        device.tap("警告");
        // The phrase comes from startLive's warning_tips.
        assertTrue("the room's warning phrases", device.find("请文明聊天") != null);
    }

    /**
     * Sends a room chat line as from, always shown as Vera. text goes into the JSON unescaped, so
     * it must hold no quotes or backslashes.
     */
    private void say(StandInServer.User from, StandInServer.User anchor, String n, String text) throws Exception {
        String body = "{\"msgID\":\"" + from.userid + n + "\",\"fromUserid\":\"" + from.userid + "\",\"roomID\":\""
                + anchor.userid + "\",\"showName\":\"Vera\",\"body\":\"" + text + "\",\"commType\":7,\"createTime\":"
                + System.currentTimeMillis() + "}";
        ask(from, "im_send", "kind=LongText&target=roomchat_" + anchor.userid + "_" + from.userid + "&body="
                + URLEncoder.encode(body, "UTF-8"));
    }

    /**
     * Registers a user on the server without signing the device in. The user the server returns
     * carries the userid the tests use.
     */
    private StandInServer.User viewer(String mobile) {
        StandInServer.User viewer = new StandInServer.User();
        viewer.mobile = mobile;
        viewer.password = "x";
        viewer.nickname = "Vera";
        viewer.gender = "2";
        return server.addUser(viewer);
    }

    /** The anchor signs in, opens the push screen from the main screen and starts a live titled "tonight". */
    private StandInServer.User startLive(String mobile) {
        // Besides the share entry, this loads the warning phrases and mute reasons the mute test
        // relies on.
        server.load("{\"live_config\": {\"live_share_main\": {\"title\": \"live\", \"url\": \"/live_share.php\"},"
                + " \"warning_tips\": [\"请文明聊天\"], \"prohibit_tips\": [{\"remark\": \"刷屏\"}]}}");
        StandInServer.User anchor = LoginState.loginAs(server, mobile, "pw");
        Shadows.shadowOf(device.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        device.start(new Intent(device.app(), MainTabActivity.class));
        device.tap("fl_live_open");
        assertTrue(LoginState.await(device, () -> device.current() instanceof LiveAnchorActivity));
        assertTrue(LoginState.await(device, () -> !server.posted("live_config").isEmpty()));
        device.settle();
        ContentFragment room = room(device.current());
        device.type("et_live_title", "tonight");
        device.tap("btn__live_start");
        // Waits until the overlay holds the anchor's decoded room id, the sign that the start
        // answer arrived.
        assertTrue(LoginState.await(device, () -> anchor.userid.equals(room.getRoomId())));
        device.settle();
        return anchor;
    }

    /**
     * Sends a GET to /<api>.php as the given user; _userid names the caller and query is appended
     * as given, so its values must already be encoded. The response body is read as UTF-8, and an
     * error status makes getInputStream throw.
     */
    private String ask(StandInServer.User as, String api, String query) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + server.address() + "/" + api + ".php?_userid="
                + as.userid + "&" + query).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Returns the first ContentFragment the activity's support fragment manager holds. It fails
     * the test with an AssertionError if there is none.
     */
    private static ContentFragment room(Activity screen) {
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f instanceof ContentFragment) return (ContentFragment) f;
        }
        throw new AssertionError("no room overlay");
    }
}
