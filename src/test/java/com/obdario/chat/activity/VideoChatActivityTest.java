package com.obdario.chat.activity;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;

import org.junit.Test;
import org.robolectric.Shadows;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import server.standin.StandInServer;

/**
 * J59: a video call — Bo's app calls Ann by video through the call SDK: her phone shows the video call screen with
 * his name and 接通; her answer reaches his side and connects her screen; his hang-up closes it.
 */
public class VideoChatActivityTest extends AppTest {

    /** Bo's call SDK posts a call signal, as its SIP connection does. */
    private static void boSignals(StandInServer.User bo, String api, String... keyValues) throws Exception {
        StringBuilder form = new StringBuilder("_userid=" + bo.userid);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            form.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + server.address() + "/" + api + ".php").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            in.readAllBytes();
        }
    }

    /** What Bo's connection would fetch. */
    private final List<JsonObject> boGot = new ArrayList<>();

    @Test
    public void aVideoCallRingsIsAnsweredOnBothSidesAndTheCallersHangUpClosesIt() throws Exception {
        server.load("{\"users\":[{\"userid\":\"6102\",\"mobile\":\"13900006102\",\"password\":\"pw6102\",\"nickname\":\"Bo\",\"gender\":\"1\",\"avatar\":\"bo.png\"}]}");
        StandInServer.User bo = server.user("6102");
        StandInServer.User ann = LoginState.loginAs(server, "13900006101", "pw6101");
        server.load("{\"coins\":{\"" + ann.userid + "\":100}}"); // with no coins the screen asks her to recharge first
        device.launch();
        device.tap("确定");
        device.allow();
        Shadows.shadowOf(device.app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);

        boSignals(bo, "call_invite", "callid", "v-1", "target", ann.userid, "media", "video");
        assertTrue(device.describe(), LoginState.await(device, () -> device.current() instanceof VideoChatActivity
                && device.find("接通") != null));
        assertTrue(device.describe(), LoginState.await(device,
                () -> "Bo".equals(((TextView) device.find("tv_nickname")).getText().toString())));

        device.tap("接通");
        assertTrue(LoginState.await(device, () -> {
            boGot.addAll(server.takeMessages(bo.userid));
            return boGot.stream().anyMatch(m -> "answer".equals(m.get("signal").getAsString())
                    && "200".equals(m.get("code").getAsString()));
        }));
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("接通") == null && device.find("挂断") != null));

        boSignals(bo, "call_end", "callid", "v-1");
        assertTrue(device.describe(), LoginState.await(device, () -> !(device.current() instanceof VideoChatActivity)));
    }
}
