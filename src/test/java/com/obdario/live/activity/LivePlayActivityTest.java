package com.obdario.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obdario.launcher.AppTest;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.launcher.LoginState;
import com.obdario.network.api.ServerConfig;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;

import java.util.Map;

import server.standin.StandInServer;

/** J95: a viewer finds a live room in the live list and opens it; the server gets the enter-room request, the overlay gets the room's anchor, a room not live opens the ended screen (the player SDK is a stand-in). */
public class LivePlayActivityTest extends AppTest {

    @After
    public void signOut() {
        UserManager.getInstance().setUserId("");
        UserManager.getInstance().setToken("");
    }

    @Test
    public void enteringARoomShowsItsAnchor() {
        server.load("{\"live_config\": {\"live_model\": \"1\", \"pull_method\": \"rtc\"},"
                + " \"live_tabs\": [{\"name\": \"hot\", \"title\": \"Hot\", \"is_default\": 1}]}");
        StandInServer.User anchor = LoginState.loginAs(server, "13900000951", "pw");
        ServerConfig.startLive(anchor.userid, "room", "", "", "normal", ""); // as the anchor's app starts it
        LoginState.loginAs(server, "13900000952", "pw");

        device.start(new Intent(device.app(), com.obdario.find.activity.FindActivityNew.class));
        device.tap("tv_reload"); // the live page's categories are asked for on reload
        assertTrue("the live list shows the open room", LoginState.await(device, () -> device.find(anchor.nickname) != null));
        device.tap(anchor.nickname);

        assertTrue(LoginState.await(device, () -> !server.posted("live_join").isEmpty()));
        Map<String, String> join = server.posted("live_join").get(0);
        assertEquals(anchor.userid, join.get("roomid"));
        assertEquals(anchor.userid, join.get("anchorid"));
        assertTrue("the overlay gets the room's anchor", LoginState.await(device, () -> anchor.nickname.equals(shownAnchor())));
        assertTrue("the header shows the anchor's name", LoginState.await(device,
                () -> anchor.nickname.contentEquals(((android.widget.TextView) device.find("tv_live_nickname")).getText())));
        assertTrue("and the audience count", LoginState.await(device,
                () -> "1".contentEquals(((android.widget.TextView) device.find("tv_live_users")).getText())));
        assertTrue(device.current() instanceof LivePlayActivity);
    }

    @Test
    public void aRoomNotLiveOpensTheEndedScreen() {
        StandInServer.User anchor = LoginState.loginAs(server, "13900000953", "pw");
        LoginState.loginAs(server, "13900000954", "pw");
        Intent intent = new Intent(device.app(), LivePlayActivity.class);
        intent.putExtra("liveRoomId", anchor.userid);
        intent.putExtra("liveAnchorId", anchor.userid);
        device.start(intent);
        assertTrue(LoginState.await(device, () -> device.current() instanceof LiveEndedActivity));
    }

    /**
     * J95, J99, J107: the anchor's app ends the live: the viewer's room, opened from the live list, is told and closes
     * on one ended page; its 确定 goes back to the live list, which no longer lists the room.
     */
    @Test
    public void theAnchorsEndClosesTheViewersRoom() throws Exception {
        StandInServer.User anchor = liveAnchor("13900000955");
        LoginState.loginAs(server, "13900000956", "pw");
        openFromTheList(anchor);
        assertTrue(LoginState.await(device, () -> !server.posted("live_join").isEmpty()));

        LoginState.post(server, "live_end", "_userid=" + anchor.userid + "&roomid=" + anchor.userid);
        assertTrue(LoginState.await(device, () -> device.current() instanceof LiveEndedActivity));
        assertTrue(device.find("直播已结束") != null);
        device.tap("确定");
        assertTrue("one ended page: 确定 goes back to the list", device.current() instanceof com.obdario.find.activity.FindActivityNew);
        assertTrue("the ended room is no longer listed", LoginState.await(device, () -> device.find(anchor.nickname) == null));
    }

    /**
     * J99: the anchor kicks (踢出) another viewer of the room, then this one: the room tells of the other's kick, then
     * closes on this one's with the server's notice; opened again from the list, it closes on the refused join.
     */
    @Test
    public void theAnchorsKickClosesTheViewersRoom() throws Exception {
        StandInServer.User anchor = liveAnchor("13900000957");
        StandInServer.User other = LoginState.loginAs(server, "13900000958", "pw");
        LoginState.post(server, "live_join", "_userid=" + other.userid + "&roomid=" + anchor.userid);
        StandInServer.User me = LoginState.loginAs(server, "13900000959", "pw");
        new com.obdario.common.asynctask.SyncUserAsyncTask().executeTask(me.userid); // as the main screen does
        openFromTheList(anchor);

        String kick = "_userid=" + anchor.userid + "&roomid=" + anchor.userid + "&operator_id=" + anchor.userid + "&userid=";
        LoginState.post(server, "live_ban", kick + other.userid);
        assertTrue(LoginState.await(device, () -> device.find("[主播] : " + other.nickname + "已被踢出直播间") != null));
        LoginState.post(server, "live_ban", kick + me.userid);
        assertTrue(LoginState.await(device, () -> device.current() instanceof com.obdario.find.activity.FindActivityNew));
        assertEquals("你已被踢出直播间", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        device.tap(anchor.nickname); // back in from the list: refused while the live lasts
        assertTrue(LoginState.await(device, () -> "你已被踢出直播间，本场直播不能再进入".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertTrue(LoginState.await(device, () -> device.current() instanceof com.obdario.find.activity.FindActivityNew));
    }

    /** J95: a room whose join answer names no stream model or pull method plays on the defaults, and shows. */
    @Test
    public void aRoomWithoutAStreamModelStillPlays() {
        server.load("{\"live_config\": {}}");
        StandInServer.User anchor = LoginState.loginAs(server, "13900000949", "pw");
        ServerConfig.startLive(anchor.userid, "room", "", "", "normal", "");
        LoginState.loginAs(server, "13900000950", "pw");
        Intent intent = new Intent(device.app(), LivePlayActivity.class);
        intent.putExtra("liveRoomId", anchor.userid);
        intent.putExtra("liveAnchorId", anchor.userid);
        device.start(intent);
        assertTrue(LoginState.await(device, () -> !server.posted("live_join").isEmpty()));
        assertTrue("the stream plays and the room shows", LoginState.await(device,
                () -> device.find("vp_live_audience_content") != null && device.find("vp_live_audience_content").isShown()));
    }

    /**
     * J95: a room hidden by the server's warning holds its PK clock while hidden and runs it again once the room
     * resumes.
     */
    @Test
    public void aRoomHiddenByAWarningHoldsThePkClockTillItResumes() throws Exception {
        StandInServer.User anchor = liveAnchor("13900000947");
        LoginState.loginAs(server, "13900000948", "pw");
        openFromTheList(anchor);
        com.obdario.live.streaming.view.LivePkView pk = ((ContentFragment) ((Fragment[]) org.robolectric.util.ReflectionHelpers
                .getField(device.current(), "fragments"))[1]).pkView;
        long now = System.currentTimeMillis() / 1000;
        pk.setPk_start_time(String.valueOf(now - 10));
        pk.setPk_end_time(String.valueOf(now + 300));
        pk.startTimer();

        device.app().sendBroadcast(new Intent(com.obdario.broadcast.action.BroadcastActions.ACTION_LIVE_WARNING)
                .putExtra("roomId", anchor.userid).putExtra("tips", "直播间暂时隐藏"));
        device.settle();
        assertTrue("hidden: the PK clock holds", !(Boolean) org.robolectric.util.ReflectionHelpers.getField(pk, "timerRunning"));
        device.app().sendBroadcast(new Intent(com.obdario.broadcast.action.BroadcastActions.ACTION_LIVE_WARNING_RESUME)
                .putExtra("roomId", anchor.userid));
        device.settle();
        assertTrue("resumed: the PK clock runs", (Boolean) org.robolectric.util.ReflectionHelpers.getField(pk, "timerRunning"));
    }

    /** NetworkUtil: a body the server sends without a length (chunked), longer than 16 KB, comes back whole. */
    @Test
    public void aChunkedBodyLongerThan16KbComesBackWhole() throws Exception {
        String body = "x".repeat(20 * 1024);
        com.sun.net.httpserver.HttpServer http = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 0); // no length given: chunked
            try (java.io.OutputStream out = ex.getResponseBody()) {
                out.write(body.getBytes("UTF-8"));
            }
        });
        http.start();
        try {
            assertEquals(body, com.obdario.live.util.NetworkUtil.httpGet("http://127.0.0.1:" + http.getAddress().getPort() + "/"));
        } finally {
            http.stop(0);
        }
    }

    /** An anchor whose app has started a live (the live list's one tab). */
    private StandInServer.User liveAnchor(String mobile) throws Exception {
        server.load("{\"live_config\": {\"live_model\": \"1\", \"pull_method\": \"rtc\"},"
                + " \"live_tabs\": [{\"name\": \"hot\", \"title\": \"Hot\", \"is_default\": 1}]}");
        StandInServer.User anchor = LoginState.loginAs(server, mobile, "pw");
        ServerConfig.startLive(anchor.userid, "room", "", "", "normal", "");
        return anchor;
    }

    /** Opens the anchor's room from the live list, as a viewer taps it. */
    private void openFromTheList(StandInServer.User anchor) {
        device.start(new Intent(device.app(), com.obdario.find.activity.FindActivityNew.class));
        if (device.find("tv_reload") != null && device.find("tv_reload").isShown()) {
            device.tap("tv_reload"); // the categories not in yet (this process's first live page)
        }
        assertTrue(LoginState.await(device, () -> device.find(anchor.nickname) != null));
        device.tap(anchor.nickname);
        assertTrue(LoginState.await(device, () -> shownAnchor() != null));
    }

    private String shownAnchor() {
        for (Fragment f : ((FragmentActivity) device.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof ContentFragment && ((ContentFragment) f).getRoomInfo() != null) {
                return ((ContentFragment) f).getRoomInfo().getNickname();
            }
        }
        return null;
    }
}
