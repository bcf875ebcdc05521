package com.obdario.chat.adapter;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.obdario.chat.activity.ChatTest;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.launcher.LoginState;

import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import server.standin.StandInServer;

/** J73: a voice the other user sent comes down to the device; tapping its row plays it and marks it heard (state 6). */
public class VoiceMessageClickListenerTest extends ChatTest {

    @Test
    public void aReceivedVoiceIsPlayedWhenTapped() throws Exception {
        StandInServer.User me = LoginState.loginAs(server, "13800007301", "pw");
        StandInServer.User her = new StandInServer.User();
        her.mobile = "13800007302";
        her.nickname = "Lily";
        her.gender = "2";
        server.addUser(her);
        device.start(new Intent(device.app(), NewChatActivity.class).putExtra("userid", her.userid));
        NewChatActivity chat = (NewChatActivity) device.current();
        // her app uploaded the voice and sends it as the chat sends it: the kept file's name as the body
        server.files.put("voice_of_lily.amr", new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        JsonObject m = new JsonObject();
        m.addProperty("msgID", her.userid + "v1");
        m.addProperty("fromUserid", her.userid);
        m.addProperty("toUserid", me.userid);
        m.addProperty("roomID", "");
        m.addProperty("showName", "Lily");
        m.addProperty("body", "voice_of_lily.amr");
        m.addProperty("commType", 2);
        m.addProperty("fileLength", 3000); // ms, as the chat sends a clip's length
        m.addProperty("createTime", System.currentTimeMillis());
        m.addProperty("kind", "LongText");
        m.addProperty("mode", "");
        post("im_report", "kind=LongText&target=" + enc(m.get("toUserid").getAsString()) + "&_userid=" + her.userid
                + "&body=" + enc(m.toString()));
        assertTrue("the voice came down", LoginState.await(device, () -> voice(chat) != null && voice(chat).getState() == 5));
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("[语音] 3\"") != null));
        device.tap("[语音] 3\"");
        // the chat's voice listener plays it (its file, downloaded) and marks it heard (state 6)
        assertTrue("it is played and heard", LoginState.await(device, () -> voice(chat).getState() == 6));
    }

    private static ChatMessage voice(NewChatActivity chat) {
        return chat.chatAdapter.getMessages().stream().filter(x -> x.getCommType() == 2).findFirst().orElse(null);
    }

    private void post(String api, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + server.address() + "/" + api + ".php").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            in.readAllBytes();
        }
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
