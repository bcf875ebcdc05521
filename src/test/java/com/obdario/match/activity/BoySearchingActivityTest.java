package com.obdario.match.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;

import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;

import java.io.IOException;
import java.util.Map;

import server.standin.StandInServer;

/**
 * J112: the random voice match screen asks the server to match; two users waiting at once are paired, each screen
 * shows the other with the price of a minute with her, calling her opens the match call on both sides with the
 * partner's name and hanging up ends it; quitting tells the server to stop.
 */
public class BoySearchingActivityTest extends AppTest {

    private StandInServer.User her;

    @Before
    public void twoUsers() {
        server.load("{\"users\": [{\"mobile\": \"13600000031\", \"password\": \"x\", \"nickname\": \"Xiaoyu\", \"gender\": \"2\","
                + " \"goldcoin\": \"10\"}], \"app_config\": {\"voip_conf\": {\"alert_time\": 30}}}");
        her = server.users().stream().filter(u -> "13600000031".equals(u.mobile)).findFirst().get();
        her.token = "tk-xiaoyu";
        LoginState.loginAs(server, "13800000312", "pw");
        device.launch(); // the app as it starts for a signed-in user: main tabs, call service, IM connection
        Shadows.shadowOf(device.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void stopSearching() {
        BoySearchingActivity.isSearching = false;
        UserManager.getInstance().clear();
    }

    @Test
    public void twoWaitingUsersArePairedAndTheCallOpens() throws IOException {
        device.start(device.intentFor("obdario://randomchat"));
        assertTrue(LoginState.await(device, () -> !server.posted("match_start").isEmpty()));
        assertEquals("1", server.posted("match_start").get(0).get("match_type"));

        // her app asks for a match too, as the match screen posts it
        LoginState.post(server, "match_start", "match_type=1&source=1&_userid=" + her.userid + "&_token=" + her.token);
        assertTrue(LoginState.await(device, () -> device.find("Xiaoyu") != null));
        assertTrue(device.current() instanceof BoySearchingActivity);
        assertTrue(device.find("10金币/分钟") != null);
        // her connection is told of the match with this user
        String me = UserManager.getInstance().getUserId();
        assertTrue(server.takeMessages(her.userid).stream().anyMatch(m -> "match".equals(m.get("signal").getAsString())
                && me.equals(m.getAsJsonObject("user").get("userid").getAsString())));

        device.tap("callher");
        assertTrue(LoginState.await(device, () -> !server.posted("call_invite").isEmpty()));
        Map<String, String> invite = server.posted("call_invite").get(0);
        assertEquals(her.userid, invite.get("target"));
        assertEquals("audio_match", invite.get("media"));
        assertTrue(device.current() instanceof AudioChatActivity);
        assertTrue(LoginState.await(device, () -> "Xiaoyu".contentEquals(((android.widget.TextView) device.find("tv_call_nickname")).getText())));

        device.waitSeconds(2); // a hang-up in the call's first moments is dropped
        device.tap("iv_hangup");
        assertTrue(LoginState.await(device, () -> !(device.current() instanceof AudioChatActivity)));
        assertTrue(server.takeMessages(her.userid).stream().anyMatch(m -> m.has("signal") && "end".equals(m.get("signal").getAsString())));
    }

    @Test
    public void aMatchCallWhileSearchingOpensTheCallScreen() throws IOException {
        device.start(device.intentFor("obdario://randomchat"));
        assertTrue(LoginState.await(device, () -> !server.posted("match_start").isEmpty()));
        String me = UserManager.getInstance().getUserId();

        // paired with her, her app calls this user (the call SDK's invitation, with the match call's type)
        LoginState.post(server, "call_invite", "callid=c-" + her.userid + "&target=" + me + "&media=audio_match&_userid=" + her.userid
                + "&_token=" + her.token);
        assertTrue(LoginState.await(device, () -> device.current() instanceof AudioChatActivity));
    }

    @Test
    public void matchingStartsAndQuitCancelsIt() {
        int quits = server.posted("match_quit").size();
        device.start(new Intent(device.app(), BoySearchingActivity.class));
        assertTrue(LoginState.await(device, () -> !server.posted("match_start").isEmpty()));

        device.tap("quit_btn");
        LoginState.await(device, () -> !(device.current() instanceof BoySearchingActivity));
        assertEquals(quits + 1, server.posted("match_quit").size());
        assertFalse(device.current() instanceof BoySearchingActivity);
        // the voice match is over: the video match opens with no prompt to stop it
        device.back(); // the main screen's location request, still open beneath
        device.start(device.intentFor("obdario://video_match"));
        assertTrue(device.describe(), device.find("确定停止语音速配，并进入视频速配吗？") == null);
    }

}
