package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.obdario.launcher.LoginState;

import org.junit.Test;
import org.robolectric.Shadows;

import server.standin.StandInServer;

/** J58: voice call a chat partner — the chat's call button, then 语音通话, opens the outgoing call screen for her (RTC is a stand-in). */
public class AudioChatActivityTest extends ChatTest {

    @Test
    public void callButtonOpensTheCallScreenForThePartner() throws InterruptedException {
        StandInServer.User me = ChatUsers.user(server, "me", "1");
        StandInServer.User her = ChatUsers.user(server, "Lily", "2");
        ChatUsers.signIn(me);
        Shadows.shadowOf(device.app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        device.start(new Intent(device.app(), NewChatActivity.class).putExtra("userid", her.userid));
        for (int i = 0; i < 30 && server.posted("user_info").isEmpty(); i++) {
            Thread.sleep(100); // the call needs the partner's profile
        }
        Thread.sleep(300);
        device.settle();

        device.tap("通话");
        assertTrue(LoginState.await(device, () -> device.find("语音通话") != null)); // the call choices the server gives
        device.tap("语音通话");
        assertTrue(device.describe(), LoginState.await(device, () -> device.current() instanceof AudioChatActivity));
        Activity call = device.current();
        assertEquals(AudioChatActivity.class, call.getClass());
        AudioChatActivity.IntentBean bean = (AudioChatActivity.IntentBean) call.getIntent().getSerializableExtra("intentBean");
        assertEquals(her.userid, bean.getUserid());
        assertEquals("Lily", bean.getNickname());
    }
}
