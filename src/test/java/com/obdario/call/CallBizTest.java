package com.obdario.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Shadows;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import server.standin.StandInServer;

/**
 * J60: receive an incoming call — Bo's app calls Ann through the call SDK: Ann's phone rings with the incoming-call
 * screen (once per call id); her answer reaches Bo's side and connects her screen; Bo's hang-up closes her call screen.
 */
public class CallBizTest extends AppTest {

    /** The call settings come with the app settings the app fetches as it starts, before a test's own lines run. */
    @BeforeClass
    public static void callSettings() {
        server.load("{\"app_config\":{\"voip_conf\":{\"alert_time\":30}}}");
    }

    /** Bo's call SDK posts a call signal, as its SIP connection does. */
    private static void boSignals(StandInServer.User bo, String api, String... keyValues) throws Exception {
        StringBuilder form = new StringBuilder("_userid=" + bo.userid);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            form.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], StandardCharsets.UTF_8));
        }
        LoginState.post(server, api, form.toString());
    }

    /** What Bo's connection would fetch. */
    private final List<JsonObject> boGot = new ArrayList<>();

    @Test
    public void aCallRingsOnceIsAnsweredOnBothSidesAndTheCallersHangUpClosesTheCallees() throws Exception {
        server.load("{\"users\":[{\"userid\":\"6002\",\"mobile\":\"13900006002\",\"password\":\"pw6002\",\"nickname\":\"Bo\",\"gender\":\"1\",\"avatar\":\"bo.png\"}]}");
        StandInServer.User bo = server.user("6002");
        StandInServer.User ann = LoginState.loginAs(server, "13900006001", "pw6001");
        device.launch();
        device.tap("确定");
        device.allow();
        Shadows.shadowOf(device.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        boSignals(bo, "call_invite", "callid", "c-1", "target", ann.userid, "media", "audio");
        assertTrue(device.describe(), LoginState.await(device, () -> device.current() instanceof AudioChatActivity
                && device.find("接通") != null));
        AudioChatActivity ringing = (AudioChatActivity) device.current();
        assertTrue(LoginState.await(device, () -> "Bo".equals(((TextView) device.find("tv_call_nickname")).getText().toString())));
        boSignals(bo, "call_invite", "callid", "c-1", "target", ann.userid, "media", "audio"); // the same call again
        device.settle();
        assertEquals(ringing, device.current());

        device.tap("接通");
        assertTrue(LoginState.await(device, () -> {
            boGot.addAll(server.takeMessages(bo.userid));
            return boGot.stream().anyMatch(m -> "answer".equals(m.get("signal").getAsString())
                    && "200".equals(m.get("code").getAsString()));
        }));
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("接通") == null && device.find("静音") != null));

        boSignals(bo, "call_end", "callid", "c-1");
        assertTrue(device.describe(), LoginState.await(device, () -> !(device.current() instanceof AudioChatActivity)));
    }
}
