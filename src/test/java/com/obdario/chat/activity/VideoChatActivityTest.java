package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;

import org.junit.Test;
import org.robolectric.Shadows;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import server.standin.StandInServer;

/**
 * J59: a video call from a chat — Ann opens her chat with Bo, taps 通话 and picks 视频通话: Bo's phone gets the call
 * (his call SDK fetches the invitation), his answer connects her video call screen, and her hang-up reaches him and
 * closes it.
 */
public class VideoChatActivityTest extends AppTest {

    /** Bo's call SDK posts a call signal, as its SIP connection does. */
    private static void boSignals(StandInServer.User bo, String api, String... keyValues) throws Exception {
        StringBuilder form = new StringBuilder("_userid=" + bo.userid);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            form.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], StandardCharsets.UTF_8));
        }
        LoginState.post(server, api, form.toString());
    }

    /** What Bo's connection fetched. */
    private final List<JsonObject> boGot = new ArrayList<>();

    private boolean boGets(String signal) {
        boGot.addAll(server.takeMessages(boId));
        return boGot.stream().anyMatch(m -> m.has("signal") && signal.equals(m.get("signal").getAsString()));
    }

    private String boId;

    @Test
    public void aVideoCallFromTheChatRingsOnTheOtherSideConnectsAndHangsUp() throws Exception {
        server.load("{\"users\":[{\"userid\":\"6102\",\"mobile\":\"13900006102\",\"password\":\"pw6102\",\"nickname\":\"Bo\",\"gender\":\"1\",\"avatar\":\"bo.png\"}],"
                + "\"chat_call_buttons\":{}}"); // no locked choice (the other test's stays on this class's server)
        StandInServer.User bo = server.user("6102");
        boId = bo.userid;
        StandInServer.User ann = LoginState.loginAs(server, "13900006101", "pw6101");
        server.load("{\"coins\":{\"" + ann.userid + "\":100}}"); // with no coins the screen asks her to recharge first
        device.launch(); // the app as it starts for a signed-in user: main tabs, call service, IM connection
        Shadows.shadowOf(device.app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        device.start(new Intent(device.app(), NewChatActivity.class).putExtra("userid", bo.userid));
        assertTrue(LoginState.await(device, () -> !server.posted("user_info").isEmpty()));
        device.waitSeconds(1); // the call choices need the partner's profile

        device.tap("通话");
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("视频通话") != null));
        device.tap("视频通话");
        assertTrue(device.describe(), LoginState.await(device, () -> device.current() instanceof VideoChatActivity));
        assertTrue(LoginState.await(device, () -> boGets("call")));
        JsonObject call = boGot.stream().filter(m -> "call".equals(m.get("signal").getAsString())).findFirst().get();
        assertEquals(ann.userid, call.get("fromUserid").getAsString());
        assertEquals("video", call.get("media").getAsString());

        boSignals(bo, "call_answer", "callid", call.get("callid").getAsString(), "code", "200");
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("挂断") != null && device.find("接通") == null));
        // connected: the talk time counts
        device.waitSeconds(2);
        assertTrue(device.describe(), device.describe().contains("#tv_time \"00:0"));

        device.tap("挂断");
        assertTrue(LoginState.await(device, () -> boGets("end")));
        assertTrue(device.describe(), LoginState.await(device, () -> !(device.current() instanceof VideoChatActivity)));
        device.start(new Intent(device.app(), NewChatActivity.class).putExtra("userid", bo.userid));
        assertTrue(device.describe(), LoginState.await(device, () -> device.describe().contains("\"视频通话 0:0")));
    }

    @Test
    public void aVideoChoiceTheServerLocksPlacesNoCall() throws Exception {
        server.load("{\"users\":[{\"userid\":\"6202\",\"mobile\":\"13900006202\",\"password\":\"pw6202\",\"nickname\":\"Bo\",\"gender\":\"1\"}],"
                + "\"chat_call_buttons\":{\"video_button\":{\"is_call\":0,\"desc\":\"视频通话(亲密度10解锁)\"}}}");
        boId = "6202";
        LoginState.loginAs(server, "13900006201", "pw6201");
        device.launch(); // the app as it starts for a signed-in user: main tabs, call service, IM connection
        Shadows.shadowOf(device.app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        device.start(new Intent(device.app(), NewChatActivity.class).putExtra("userid", boId));
        assertTrue(LoginState.await(device, () -> !server.posted("user_info").isEmpty()));
        device.waitSeconds(1); // the call choices need the partner's profile

        device.tap("通话");
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("视频通话(亲密度10解锁)") != null));
        int checks = server.posted("call_check").size();
        device.tap("视频通话(亲密度10解锁)");
        device.waitSeconds(3);
        assertTrue(device.describe(), device.current() instanceof NewChatActivity);
        assertEquals(checks, server.posted("call_check").size());
        assertTrue(!boGets("call"));
    }
}
