package com.obdario.match.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.obdario.R;
import com.obdario.common.call.CallActivityProvider;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.web.RensaVioWebView;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;

import java.io.IOException;
import java.util.Map;

import server.standin.StandInServer;

/**
 * J113: the random video match screen asks the server for a video match as it opens; paired with another user
 * waiting, it shows her and calling her opens the video match call; back leaves the match.
 */
public class BoyVideoTalkSearchingActivityTest extends AppTest {

    private StandInServer.User her;

    @Before
    public void twoUsers() {
        server.load("{\"users\": [{\"mobile\": \"13600000041\", \"password\": \"x\", \"nickname\": \"Tingting\", \"gender\": \"2\"}]}");
        her = server.users().stream().filter(u -> "13600000041".equals(u.mobile)).findFirst().get();
        her.token = "tk-tingting";
        LoginState.loginAs(server, "13800000412", "pw");
        device.launch(); // the app as it starts for a signed-in user: main tabs, call service, IM connection
        Shadows.shadowOf(device.app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    @After
    public void stopMatching() {
        BoyVideoTalkSearchingActivity.isMatching = false;
        UserManager.getInstance().clear();
    }

    @Test
    public void pairedUserIsShownAndCallingHerOpensTheVideoCall() throws IOException {
        device.start(device.intentFor("obdario://video_match"));
        assertTrue(LoginState.await(device, () -> !server.posted("video_match_start").isEmpty()));

        // her app asks for a video match too
        LoginState.post(server, "video_match_start", "_userid=" + her.userid + "&_token=" + her.token);
        assertTrue(LoginState.await(device, () -> device.find("Tingting") != null));
        assertTrue(device.current() instanceof BoyVideoTalkSearchingActivity);

        device.tap("callher");
        assertTrue(LoginState.await(device, () -> !server.posted("call_invite").isEmpty()));
        Map<String, String> invite = server.posted("call_invite").get(0);
        assertEquals(her.userid, invite.get("target"));
        assertEquals("video_match", invite.get("media"));
        assertEquals(CallActivityProvider.getVideoCallActivity(), device.current().getClass());
    }

    /** The match list page below the radar is asked for over https: its address carries the user's token. */
    @Test
    public void theMatchListPageIsAskedForOverHttps() {
        device.start(device.intentFor("obdario://video_match"));
        assertTrue(LoginState.await(device, () -> !server.posted("video_match_start").isEmpty()));

        RensaVioWebView page = device.current().findViewById(R.id.bottom_tv);
        String url = Shadows.shadowOf(page.getAndroidWebView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://") && url.contains("/matchlist.php?"));
    }

    @Test
    public void backLeavesTheVideoMatch() {
        device.start(device.intentFor("obdario://video_match"));
        assertTrue(LoginState.await(device, () -> !server.posted("video_match_start").isEmpty()));
        int quits = server.posted("video_match_quit").size();

        device.back();
        assertTrue(LoginState.await(device, () -> server.posted("video_match_quit").size() > quits));
        assertEquals(UserManager.getInstance().getUserId(),
                server.posted("video_match_quit").get(quits).get("_userid"));
    }

}
