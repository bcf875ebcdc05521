package com.obdario.chat.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.launcher.LoginState;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import server.standin.StandInServer;

/** J50: send a voice message (held record button: recorded, uploaded, sent); a received voice is downloaded. */
@Config(shadows = NewChatActivityVoiceTest.Microphone.class)
public class NewChatActivityVoiceTest extends ChatTest {
    static final byte[] CLIP = {1, 2, 3, 4, 5, 6, 7, 8, (byte) 200, 0, 13, 10};

    /** The device's microphone: a finished recording leaves its clip in the recorder's file. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            super.stop();
            try {
                Files.write(new File(getOutputPath()).toPath(), CLIP);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private StandInServer.User me;
    private StandInServer.User her;

    @Before
    public void signedInWithPartner() {
        me = ChatUsers.user(server, "me", "1");
        her = ChatUsers.user(server, "Lily", "2");
        ChatUsers.signIn(me);
        device.launch(); // the app as it starts for a signed-in user: main tabs, call service, IM connection
        device.start(new Intent(device.app(), NewChatActivity.class).putExtra("userid", her.userid));
    }

    @Test
    public void heldRecordIsUploadedAndSentAsVoice() {
        device.hold("tv_speak"); // the first press asks for the microphone
        device.tap("确定");
        device.allow();
        device.hold("tv_speak", 1.5); // the user speaks for more than a second
        assertTrue(LoginState.await(device, () -> !server.posted("send_file_message").isEmpty()));
        Map<String, String> sent = server.posted("send_file_message").get(0);
        assertEquals(her.userid, sent.get("touserid"));
        assertEquals("sound", sent.get("type"));
        assertArrayEquals(CLIP, server.files.get(sent.get("file")));
        NewChatActivity chat = (NewChatActivity) device.current();
        assertTrue(LoginState.await(device, () -> {
            List<ChatMessage> shown = chat.chatAdapter.getMessages();
            ChatMessage last = shown.get(shown.size() - 1);
            // sent (1), or already delivered (2) once the server has taken it
            return last.getCommType() == 2 && (last.getState() == 1 || last.getState() == 2)
                    && sent.get("file").equals(last.getBody());
        }));
        List<ChatMessage> all = ChatMessageDao.getInstance(me.userid).queryConversation(her.userid);
        assertEquals(sent.get("file"), all.get(all.size() - 1).getBody());
    }

    @Test
    public void recordSlidUpBeforeReleaseIsNotSent() throws InterruptedException {
        int sent = server.posted("send_file_message").size();
        device.hold("tv_speak"); // the first press asks for the microphone
        device.tap("确定");
        device.allow();
        NewChatActivity chat = (NewChatActivity) device.current();
        View speak = device.find("tv_speak");
        int[] at = new int[2];
        speak.getLocationInWindow(at);
        float x = at[0] + speak.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        chat.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, at[1] + speak.getHeight() / 2f, 0));
        Thread.sleep(1500); // the user speaks (the recording is timed by the wall clock), then slides the finger to
        device.waitSeconds(0.5); // the top ("松开手指，取消发送") and lets go
        chat.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, 0, 0));
        chat.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 0, 0));
        device.waitSeconds(2);
        device.hold("tv_speak", 1.5); // the next one is released where it was pressed
        assertTrue(LoginState.await(device, () -> server.posted("send_file_message").size() > sent));
        device.waitSeconds(2);
        assertEquals(sent + 1, server.posted("send_file_message").size());
    }

    @Test
    public void receivedVoiceIsDownloaded() throws Exception {
        server.files.put("voice_of_lily.amr", CLIP);
        NewChatActivity chat = (NewChatActivity) device.current();
        // her app sends the voice it uploaded as the chat sends it: the kept file's name as the body
        String id = ChatUsers.sends(server, her, me, "LongText", 2, "voice_of_lily.amr");
        assertTrue(LoginState.await(device, () -> chat.chatAdapter.getMessages().stream()
                .anyMatch(m -> id.equals(m.getMsgID()) && m.getState() == 5)));
        ChatMessage got = chat.chatAdapter.getMessages().stream().filter(m -> id.equals(m.getMsgID())).findFirst().get();
        assertArrayEquals(CLIP, Files.readAllBytes(new File(got.getLocalFileName()).toPath()));
    }
}
