package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;

import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.Map;

import server.standin.StandInServer;

/** J49: chat one-to-one with text — send a typed message, see the conversation's history. */
public class NewChatActivityTest extends ChatTest {
    private StandInServer.User me;
    private StandInServer.User her;

    @Before
    public void signedInWithPartner() {
        me = ChatUsers.user(server, "me", "1");
        her = ChatUsers.user(server, "Lily", "2");
        ChatUsers.signIn(me);
    }

    private void openChat() {
        device.start(new Intent(device.app(), NewChatActivity.class).putExtra("userid", her.userid));
    }

    @Test
    public void historyIsShownAndTypedTextIsSentStoredAndShown() throws InterruptedException {
        ChatMessage got = new ChatMessage();
        got.setMsgID(her.userid + System.currentTimeMillis());
        got.setFromUserid(her.userid);
        got.setToUserid(me.userid);
        got.setMsgSendType("receive");
        got.setCommType(0);
        got.setBody("hi, how are you");
        got.setCreateTime(System.currentTimeMillis());
        ChatMessageDao.getInstance(me.userid).insert(got);
        openChat();
        for (int i = 0; i < 50 && device.find("hi, how are you") == null; i++) {
            Thread.sleep(100); // the history is read on a background thread
            device.settle();
        }
        assertNotNull(device.find("hi, how are you"));

        device.type("editText", "hello there");
        int before = server.posted("im_report").size();
        device.tap("sendButton");
        List<Map<String, String>> sent = server.posted("im_report");
        for (int i = 0; i < 50 && sent.size() == before; i++) {
            Thread.sleep(100);
            sent = server.posted("im_report");
        }
        device.settle();
        Map<String, String> last = sent.get(sent.size() - 1);
        assertEquals(her.userid, last.get("target"));
        assertTrue(last.get("body").contains("\"body\":\"hello there\""));
        List<ChatMessage> stored = ChatMessageDao.getInstance(me.userid).queryConversation(her.userid);
        assertEquals("hello there", stored.get(stored.size() - 1).getBody());
        assertNotNull(device.find("hello there"));
        assertEquals("", ((android.widget.EditText) device.find("editText")).getText().toString());
    }

    @Test
    public void aReopenedChatKeepsItsHistoryAndDraftAndItsInputBarWorks() {
        openChat();
        device.type("editText", "first words");
        device.tap("sendButton");
        device.type("editText", "not sent yet");
        device.back();

        openChat();
        assertTrue(device.describe(), com.obdario.launcher.LoginState.await(device, () -> device.find("first words") != null));
        assertEquals("not sent yet", ((android.widget.EditText) device.find("editText")).getText().toString());
        // the bar's left button switches to hold-to-talk and back
        device.tap("backButton");
        assertNotNull(device.find("tv_speak"));
        device.tap("backButton");
        assertEquals(null, device.find("tv_speak"));
    }
}
