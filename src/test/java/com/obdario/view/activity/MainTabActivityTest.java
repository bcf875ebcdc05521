package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;

import com.google.android.material.tabs.TabLayout;
import com.obdario.R;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.login.activity.LoginActivity;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Shadows;

/** J10, J11, J12, J13: the main tabs as the server sets them, the live and invite buttons, links, and logging out. */
public class MainTabActivityTest extends AppTest {

    /** The tab bar and the app settings come with what the app fetches as it starts, before a test's own lines run. */
    @BeforeClass
    public static void settings() {
        server.load("{\"main_tabs\":[\"message\",\"my\"],\"app_config\":{\"obdario_listpackets\":\"1\"},"
                + "\"after_login\":{\"show_signin_entrance\":\"0\"}}");
    }

    private MainTabActivity main;

    @Before
    public void signedIn() {
        server.load("{\"invite_posters\":[\"/poster1.png\"],\"invite_share_buttons\":[{\"name\":\"分享给微信好友\",\"tag\":\"obdario://poster_share?tips=&method=weixin_friend&x=1\"}]}");
        LoginState.loginAs(server, "13800000010", "secret10");
        Shadows.shadowOf(device.app()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        main = (MainTabActivity) device.start(new Intent(device.app(), MainTabActivity.class));
    }

    @After
    public void logout() {
        UserManager.getInstance().clear();
    }

    /** J10 */
    @Test
    public void tabsComeFromTheServerAndSwitch() {
        TabLayout bar = main.findViewById(R.id.tabLayout);
        assertTrue(LoginState.await(device, () -> bar.getTabCount() == 2));
        assertEquals("[message, my]", main.getTabTags().toString());
        bar.getTabAt(1).select();
        device.settle();
        assertEquals("my", main.tabHost.getCurrentTabTag());
    }

    /** J13: the account signs in on another phone; this phone's next request of any kind is answered "signed out". */
    @Test
    public void signInElsewhereLogsOutToTheLoginPageWithTheServersMessage() throws Exception {
        assertTrue(LoginState.await(device, () -> "0".equals(com.obdario.control.init.ApplicationBase.getAfterBean().getShow_signin_entrance())));
        LoginState.post(server, "login", "mobile=13800000010&password=secret10");
        device.tap("我的"); // the "my" page asks for the user's counts (no sign-in state: show_signin_entrance "0")
        assertTrue(device.describe(), LoginState.await(device, () -> device.current() instanceof LoginActivity));
        assertTrue(device.describe(), device.find("您的账号已在其他设备登录") != null);
        assertEquals("", UserManager.getInstance().getUserId());
        assertEquals("", UserManager.getInstance().getToken());
    }

    /** J11 */
    @Test
    public void liveButtonOpensThePushScreenOnceCameraAndMicAreAllowed() {
        device.tap("fl_live_open");
        device.allow();
        assertTrue(device.describe(), device.current() instanceof com.obdario.live.activity.LiveAnchorActivity);
        assertEquals(1, device.current().getIntent().getIntExtra("role", 0));
    }

    /** J11 */
    @Test
    public void redPacketOpensTheInvitePage() {
        // the server's setting (app_config obdario_listpackets "1") shows the red packet
        assertTrue(LoginState.await(device, () -> main.findViewById(R.id.fl_red_paper).getVisibility() == android.view.View.VISIBLE));
        device.tap("iv_red_paper");
        assertEquals(com.obdario.live.activity.InviteForRedPaperActivity.class, device.current().getClass());
        device.tap("邀请好友");
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("分享给微信好友") != null));
    }

    /** J12: a link with a room opens it (the link comes back to the running main screen as a new intent). */
    @Test
    public void roomLinkOpensTheLiveRoom() {
        device.start(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("obdario://main?rid=321&userid=100777"))
                .setClass(device.app(), LunachBrowserActvity.class));
        // the live room opens and joins the room the link names (which has ended here)
        assertTrue(LoginState.await(device, () -> !server.posted("live_join").isEmpty()));
        assertEquals("321", server.posted("live_join").get(0).get("roomid"));
        assertEquals("100777", server.posted("live_join").get(0).get("anchorid"));
    }

    /** J12: a verify link re-asks the real-name result; not passed opens the real-name page again. */
    @Test
    public void verifyLinkAsksTheResult() {
        com.obdario.control.init.AppSettings.saveString("Identfication_biz_no", "biz-1");
        device.start(verifyLink());
        assertTrue(LoginState.await(device, () -> device.current() instanceof SetYourRealAuthActivity));
        assertEquals("biz-1", server.posted("realname_result").get(0).get("biz_no"));
    }

    /** J11: refusing the microphone leaves the user on the main screen with the way to the settings. */
    @Test
    public void liveWithoutMicShowsThePermissionPrompt() {
        device.tap("fl_live_open");
        String[] asked = Shadows.shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals("[android.permission.RECORD_AUDIO, android.permission.CAMERA]", java.util.Arrays.toString(asked));
        device.deny();
        assertEquals(com.obdario.common.activity.AlertDialogActivity.class, device.current().getClass());
        assertEquals("去设置", device.current().getIntent().getStringExtra("ok_text"));
    }

    /** J12: a passed real-name check is reported to the user. */
    @Test
    public void verifyLinkReportsAPassedCheck() {
        com.obdario.control.init.AppSettings.saveString("Identfication_biz_no", "biz-2");
        server.load("{\"realname_passed\":[\"biz-2\"]}");
        device.start(verifyLink());
        assertTrue(LoginState.await(device, () -> "认证成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertEquals(MainTabActivity.class, device.current().getClass());
    }

    /** The verify link as the face check's app opens it on return (the link's receiver hands it to the main screen). */
    private Intent verifyLink() {
        return new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("obdario://main?verify=1")).setClass(device.app(), LunachBrowserActvity.class);
    }
}
