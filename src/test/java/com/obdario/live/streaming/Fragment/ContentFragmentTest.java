package com.obdario.live.streaming.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obdario.R;
import com.obdario.common.globalscreenshot.FloatWindowsService;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.network.api.ServerConfig;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import server.standin.StandInServer;

/** J96: a chat line typed in a live room goes to the room's message channel on the server. */
public class ContentFragmentTest extends AppTest {

    /** The share channels of the app configuration, which the app fetches as it starts. */
    @BeforeClass
    public static void shareChannels() {
        server.load("{\"app_config\": {\"share_channels\": [{\"type\": \"weixin\", \"share_type\": \"1\"}]}}");
    }

    @After
    public void signOut() {
        UserManager.getInstance().setUserId("");
        UserManager.getInstance().setToken("");
    }

    @Test
    public void typedChatLineReachesTheServer() {
        StandInServer.User anchor = LoginState.loginAs(server, "13900000961", "pw");
        ServerConfig.startLive(anchor.userid, "room", "", "", "normal", "");
        LoginState.loginAs(server, "13900000962", "pw");
        Intent intent = new Intent(device.app(), LivePlayActivity.class);
        intent.putExtra("liveRoomId", anchor.userid);
        intent.putExtra("liveAnchorId", anchor.userid);
        device.start(intent);
        assertTrue(LoginState.await(device, () -> !server.posted("live_join").isEmpty()));

        assertTrue(LoginState.await(device, () -> room() != null));
        // the screen holds two overlays (one in the pager); the user's taps go to the one on top: act on each
        View screen = device.current().getWindow().getDecorView();
        for (View v : all(screen, R.id.tv_input_message)) v.performClick();
        for (View v : all(screen, R.id.et_input)) ((EditText) v).setText("hello room");
        for (View v : all(screen, R.id.btn_send)) v.performClick();
        assertTrue(LoginState.await(device, () -> sent("hello room") != null));
        assertTrue(sent("hello room").get("target").contains(anchor.userid));
    }

    /** J96: the follow button follows the anchor on the server and goes once the answer says so. */
    @Test
    public void theFollowButtonFollowsTheAnchor() {
        StandInServer.User anchor = enterPlayingRoom("13900000963", "13900000964", "{}");
        assertTrue(LoginState.await(device, () -> device.find("tv_follow_button") != null));
        device.tap("tv_follow_button");
        assertTrue(LoginState.await(device, () -> server.posted("live_user_card").stream()
                .anyMatch(p -> anchor.userid.equals(p.get("userid")))));
        assertTrue("the button goes", LoginState.await(device, () -> device.find("tv_follow_button") == null));
    }

    /** J96: the share panel offers the channels of the app configuration, and a channel shares the room's link. */
    @Test
    public void theSharePanelOffersTheServersChannels() {
        enterPlayingRoom("13900000965", "13900000966", "{}");
        assertTrue(LoginState.await(device, () -> !server.posted("config").isEmpty()));
        // WeChat is on the phone: the panel offers a channel only for an app that is there
        device.installApp("com.tencent.mm");
        device.tap("iv_share_box");
        assertTrue(LoginState.await(device, () -> device.find("layout_weixin_friend") != null));
        assertTrue("only the offered channel", device.find("layout_qq") == null);
        // the server gave no live share page (live_share_user): the channel tells so, and the room stays
        device.tap("layout_weixin_friend");
        assertTrue(device.describe().contains("分享失败(3)"));
    }

    /** J96: the room's screenshot runs as a foreground screen capture, as Android 10 and up ask before they hand one out. */
    @Test
    public void theScreenshotRunsAsAForegroundScreenCapture() {
        FloatWindowsService.setResultData(new Intent());
        Service screenshot = Robolectric.buildService(FloatWindowsService.class).create().startCommand(0, 1).get();
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION, screenshot.getForegroundServiceType());
    }

    /**
     * J96, J99: with danmaku on, a line costs the server's msgprice from the coins the server holds, goes out and flies;
     * once the anchor has muted the viewer, a line costs nothing.
     */
    @Test
    public void aDanmakuLineIsSentAtTheServersPrice() throws Exception {
        StandInServer.User anchor = enterPlayingRoom("13900000967", "13900000968",
                "{\"live_config\": {\"live_model\": \"1\", \"pull_method\": \"rtc\", \"msgprice\": \"2\"}}");
        device.tap("tv_input_message");
        device.tap("cb_danmaku");
        assertTrue(LoginState.await(device, () -> device.find("(直播间弹幕 2金币/条)") != null
                || "直播间弹幕 2金币/条".contentEquals(((EditText) device.find("et_input")).getHint())));
        device.type("et_input", "flying words");
        device.tap("btn_send");
        assertTrue(LoginState.await(device, () -> sent("flying words") != null));
        assertTrue(com.obdario.control.init.AppConfig.getString("goldcoin", "").equals("98"));
        assertTrue("the line flies as danmaku", LoginState.await(device, () -> device.find("flying words") != null));
        java.net.URL balance = new java.net.URL("http://" + server.address() + "/balance.php?_userid=" + UserManager.getInstance().getUserId());
        try (java.io.InputStream in = balance.openStream()) {
            assertTrue("the server took the price", new String(in.readAllBytes(), "UTF-8").contains("\"goldcoin\":\"98\""));
        }
        LoginState.post(server, "live_forbid", "roomid=" + anchor.userid + "&userid=" + UserManager.getInstance().getUserId());
        device.type("et_input", "unheard words");
        device.tap("btn_send");
        assertTrue(LoginState.await(device, () -> sent("unheard words") != null));
        try (java.io.InputStream in = balance.openStream()) {
            assertTrue("a muted viewer's line, delivered to no one, costs nothing", new String(in.readAllBytes(), "UTF-8").contains("\"goldcoin\":\"98\""));
        }
    }

    /**
     * J96: the keyboard that opens over the room brings the input row up in place of the bottom bar; once the line is
     * sent and the keyboard closes, the bottom bar is back and the input row gone.
     */
    @Test
    public void theInputRowGoesWhenTheKeyboardCloses() {
        enterPlayingRoom("13900000969", "13900000970", "{}");
        View overlay = room().getView();
        device.tap("tv_input_message");
        keyboard(300);
        assertTrue("the keyboard is up: the input row shows", overlay.findViewById(R.id.rel_input).getVisibility() == View.VISIBLE);
        assertTrue("and the bottom bar is gone", overlay.findViewById(R.id.rel_gift_share_close).getVisibility() == View.GONE);
        device.type("et_input", "good evening");
        device.tap("btn_send");
        keyboard(0);
        assertTrue("the keyboard is down: the bottom bar is back", overlay.findViewById(R.id.rel_gift_share_close).getVisibility() == View.VISIBLE);
        assertTrue("and the input row gone", overlay.findViewById(R.id.rel_input).getVisibility() == View.GONE);
    }

    /** J98: when the red packet countdown ends (its callback 120), the room's red packet list opens. */
    @Test
    public void theRedPacketListOpensWhenTheCountdownEnds() {
        enterPlayingRoom("13900000931", "13900000932", "{}");
        com.obdario.common.interfaces.ActionCallback countdown = org.robolectric.util.ReflectionHelpers.getField(room(), "messageListener");
        countdown.onAction(120, null, null, null);
        device.settle();
        assertTrue("the list shows", device.find("Red packets") != null);
    }

    /** J95: once the room has had its audience list, closing it takes the room's broadcast receivers off the screen. */
    @Test
    public void aClosedRoomLeavesNoReceiverBehind() {
        enterPlayingRoom("13900000934", "13900000935", "{}");
        assertTrue(LoginState.await(device, () -> (Boolean) org.robolectric.util.ReflectionHelpers.getField(room(), "hasInit")));
        java.util.List<Object> receivers = new java.util.ArrayList<>();
        for (Fragment f : ((FragmentActivity) device.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof ContentFragment) receivers.add(org.robolectric.util.ReflectionHelpers.getField(f, "actionReceiver"));
        }
        device.tap("iv_live_close");
        assertTrue(LoginState.await(device, () -> !(device.current() instanceof LivePlayActivity)));
        assertTrue("no receiver of the closed room is left", org.robolectric.Shadows.shadowOf(device.app()).getRegisteredReceivers()
                .stream().noneMatch(w -> receivers.contains(w.getBroadcastReceiver())));
    }

    /** J96: once the keyboard's height is known, a tap on the input line brings the input row up with the keyboard. */
    @Test
    public void theInputRowComesBackOnTheNextTap() {
        enterPlayingRoom("13900000936", "13900000937", "{}");
        View overlay = room().getView();
        device.tap("tv_input_message");
        keyboard(300);
        keyboard(0);
        device.tap("tv_input_message");
        assertTrue("the input row shows", overlay.findViewById(R.id.rel_input).getVisibility() == View.VISIBLE);
    }

    /** J96: a line past the input's limit, put in at once (as a paste or an @ does), stays whole and Send refuses it. */
    @Test
    public void aLinePastTheLimitIsNotSent() {
        enterPlayingRoom("13900000986", "13900000987", "{}");
        device.tap("tv_input_message");
        String line = new String(new char[101]).replace('\0', 'a');
        device.type("et_input", line);
        device.tap("btn_send");
        assertTrue(device.describe().contains("最多只能输入50个字"));
        assertTrue("nothing sent", sent(line.substring(0, 100)) == null);
    }

    /** J95: room info that carries a hot-list command (display 1) shows its text in the room's hot-list bar. */
    @Test
    public void theRoomInfosHotListShowsItsText() {
        enterPlayingRoom("13900000938", "13900000939", "{}");
        com.obdario.live.entity.LiveRoomInfo info = room().getRoomInfo();
        com.obdario.common.model.bean.CmdBean hotlist = new com.obdario.common.model.bean.CmdBean();
        hotlist.setDisplay(1);
        hotlist.setContent("Top 3 tonight");
        info.setHotlist(hotlist);
        room().setLiveRoomInfo(info);
        assertTrue(device.find("Top 3 tonight") != null);
    }

    /** J98: an air drop request that fails shows the server's message and leaves the room as it was. */
    @Test
    public void aFailedAirDropRequestShowsTheServersMessage() {
        enterPlayingRoom("13900000940", "13900000942", "{}");
        room().onRequestError("a1", "空投已结束", 1);
        device.settle();
        assertTrue(device.describe().contains("空投已结束"));
    }

    /** J96: a saved share picture goes to the share sheet as the app's content uri, with the right to read it. */
    @Test
    public void aSavedPictureIsSharedAsAReadableContentUri() throws Exception {
        java.io.File picture = java.io.File.createTempFile("poster", ".jpg");
        com.obdario.live.Fragment.LiveShareFragment.shareLocalImage(device.launch(), 1, null, picture.getPath());
        Intent send = org.robolectric.Shadows.shadowOf(device.app()).peekNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        android.net.Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue("a file uri throws on Android 7 and later", "content".equals(stream.getScheme()));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue("the app's provider serves it", "image/jpeg".equals(device.app().getContentResolver().getType(stream)));
    }

    /** The soft keyboard of that height (0: closed) over the screen, as the window's visible frame shows it. */
    private void keyboard(int height) {
        android.view.Display display = org.robolectric.shadows.ShadowDisplay.getDefaultDisplay();
        if (screenHeight == 0) {
            screenHeight = display.getHeight();
        }
        org.robolectric.Shadows.shadowOf(display).setHeight(screenHeight - height);
        device.current().getWindow().getDecorView().requestLayout();
        device.settle();
    }

    private int screenHeight;

    /**
     * The viewer (with 100 coins) in a live room whose stream plays (the room's overlay in the pager is the one on
     * screen), once the main screen has fetched the viewer's profile; extra: the tester's data for this case.
     */
    private StandInServer.User enterPlayingRoom(String anchorMobile, String viewerMobile, String extra) {
        server.load("{\"live_config\": {\"live_model\": \"1\", \"pull_method\": \"rtc\"}}");
        server.load(extra);
        StandInServer.User anchor = LoginState.loginAs(server, anchorMobile, "pw");
        ServerConfig.startLive(anchor.userid, "room", "", "", "normal", "");
        StandInServer.User viewer = LoginState.loginAs(server, viewerMobile, "pw");
        server.load("{\"coins\": {\"" + viewer.userid + "\": 100}}");
        device.launch(); // the main screen fetches the user's own profile (with the coins)
        if (device.find("确定") != null) { // the location prompts of the first start
            device.tap("确定");
            device.allow();
        }
        assertTrue(LoginState.await(device, () -> server.posted("user_info").stream()
                .anyMatch(p -> viewer.userid.equals(p.get("userid")) && viewer.userid.equals(p.get("_userid")))));
        Intent intent = new Intent(device.app(), LivePlayActivity.class);
        intent.putExtra("liveRoomId", anchor.userid);
        intent.putExtra("liveAnchorId", anchor.userid);
        device.start(intent);
        assertTrue(LoginState.await(device, () -> device.find(anchor.nickname) != null));
        return anchor;
    }

    private static java.util.List<View> all(View v, int id) {
        java.util.List<View> out = new java.util.ArrayList<>();
        if (v.getId() == id) out.add(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.addAll(all(((android.view.ViewGroup) v).getChildAt(i), id));
        }
        return out;
    }

    private ContentFragment room() {
        for (Fragment f : ((FragmentActivity) device.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof ContentFragment && ((ContentFragment) f).getRoomInfo() != null) {
                return (ContentFragment) f;
            }
        }
        return null;
    }

    private Map<String, String> sent(String text) {
        for (Map<String, String> m : server.posted("im_send")) {
            if (String.valueOf(m.get("body")).contains(text)) {
                return m;
            }
        }
        return null;
    }
}
