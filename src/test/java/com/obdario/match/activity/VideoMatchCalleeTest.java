package com.obdario.match.activity;

import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.obdario.common.call.CallActivityProvider;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;

import java.io.IOException;

import server.standin.StandInServer;

/**
 * J113: matched with a free partner, a callee with no coins gets her video match call: the call screen comes with no
 * recharge prompt (only the caller pays for a call); a caller with no coins is prompted.
 */
public class VideoMatchCalleeTest extends AppTest {

    @After
    public void stopMatching() {
        BoyVideoTalkSearchingActivity.isMatching = false;
        UserManager.getInstance().clear();
    }

    /** A user with no coins on the video match, paired with Tingting; returns her. */
    private StandInServer.User matched() throws IOException {
        server.load("{\"users\": [{\"mobile\": \"13600000043\", \"password\": \"x\", \"nickname\": \"Tingting\", \"gender\": \"2\"}]}");
        StandInServer.User her = server.users().stream().filter(u -> "13600000043".equals(u.mobile)).findFirst().get();
        her.token = "tk-tingting";
        LoginState.loginAs(server, "13800000413", "pw");
        device.launch();
        Shadows.shadowOf(device.app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        device.start(device.intentFor("obdario://video_match"));
        assertTrue(LoginState.await(device, () -> !server.posted("video_match_start").isEmpty()));
        LoginState.post(server, "video_match_start", "_userid=" + her.userid + "&_token=" + her.token);
        assertTrue(LoginState.await(device, () -> device.find("Tingting") != null));
        return her;
    }

    @Test
    public void herCallReachesACalleeWithNoCoinsWithoutARechargePrompt() throws IOException {
        StandInServer.User her = matched();
        LoginState.post(server, "call_invite", "_userid=" + her.userid + "&_token=" + her.token + "&target="
                + UserManager.getInstance().getUserId() + "&callid=c113&media=video_match");
        assertTrue(LoginState.await(device, () -> CallActivityProvider.getVideoCallActivity() == device.current().getClass()));
        assertTrue("no recharge prompt over the call", device.find("余额不足，请先充值") == null);
    }

    @Test
    public void aCallerWithNoCoinsIsPromptedToRecharge() throws IOException {
        matched();
        device.tap("callher");
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("余额不足，请先充值") != null));
        device.tap("取消");
        device.tap("挂断");
    }
}
