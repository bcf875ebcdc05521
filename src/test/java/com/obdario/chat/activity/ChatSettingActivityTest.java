/*
 * Two chat-settings tests, each starting from a freshly made and signed-in user. Each opens the
 * chat with a partner and waits for the partner's user_info post plus 300 ms. It then taps
 * imageRightMore to open the settings screen. The first seeds a received message in the local
 * store, clears the history through a confirm dialog, and checks both the chat_record_delete post
 * and the now-empty conversation. The second blocks the partner and checks the black_list_add
 * post. The click helper presses dialog buttons by their text.
 */
package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import server.standin.StandInServer;

/** J63: change settings of one chat — opened from the chat's "more", clearing the history asks, empties the chat and tells the server. */
public class ChatSettingActivityTest extends ChatTest {

    @Test
    public void clearHistoryFromTheChatsSettings() throws InterruptedException {
        StandInServer.User me = ChatUsers.user(server, "me", "1");
        StandInServer.User her = ChatUsers.user(server, "Lily", "2");
        ChatUsers.signIn(me);
        // The seeded message gives the clear action something to remove, so the empty check at the
        // end is meaningful.
        ChatMessage got = new ChatMessage();
        // Joining the partner's id with the current time keeps the message id unique across runs.
        got.setMsgID(her.userid + System.currentTimeMillis());
        got.setFromUserid(her.userid);
        got.setToUserid(me.userid);
        got.setMsgSendType("receive");
        got.setCommType(0);
        got.setBody("hi");
        got.setCreateTime(System.currentTimeMillis());
        // This is stored in the DAO for my user id, the same store that is queried after clearing.
        ChatMessageDao.getInstance(me.userid).insert(got);
        device.start(new Intent(device.app(), NewChatActivity.class).putExtra("userid", her.userid));
        // This polls at most 30 times, 100 ms apart, about 3 seconds.
        for (int i = 0; i < 30 && server.posted("user_info").isEmpty(); i++) {
            Thread.sleep(100); // the partner's profile is loaded before settings open
        }
        Thread.sleep(300);
        device.settle();

        device.tap("imageRightMore");
        assertEquals(ChatSettingActivity.class, device.current().getClass());
        device.tap("清空聊天记录");
        // The confirmation is a Dialog, not an activity, so it is taken from ShadowDialog and its
        // button is found by text.
        Dialog ask = ShadowDialog.getLatestDialog();
        click(ask.getWindow().getDecorView(), "确定");
        device.settle();
        List<Map<String, String>> posted = server.posted("chat_record_delete");
        // The delete post may arrive after settle, so the list is re-read on each of up to 30
        // tries.
        for (int i = 0; i < 30 && posted.isEmpty(); i++) {
            Thread.sleep(100);
            posted = server.posted("chat_record_delete");
        }
        // The server must be told the partner's id as "to" and the scope "all".
        assertEquals(her.userid, posted.get(0).get("to"));
        assertEquals("all", posted.get(0).get("scope"));
        assertTrue(ChatMessageDao.getInstance(me.userid).queryConversation(her.userid).isEmpty());
    }

    @Test
    public void blockFromTheChatsSettingsPutsThePartnerOnTheBlacklist() throws InterruptedException {
        StandInServer.User me = ChatUsers.user(server, "me", "1");
        StandInServer.User her = ChatUsers.user(server, "Lily", "2");
        ChatUsers.signIn(me);
        device.start(new Intent(device.app(), NewChatActivity.class).putExtra("userid", her.userid));
        for (int i = 0; i < 30 && server.posted("user_info").isEmpty(); i++) {
            Thread.sleep(100);
        }
        Thread.sleep(300);
        device.settle();

        device.tap("imageRightMore");
        device.tap("拉黑");
        // The chat screen beneath does the blocking, so this taps its confirmation.
        device.tap("确认"); // the chat screen below blocks her
        List<Map<String, String>> posted = server.posted("black_list_add");
        for (int i = 0; i < 30 && posted.isEmpty(); i++) {
            Thread.sleep(100);
            posted = server.posted("black_list_add");
        }
        // The blocked partner's id arrives as the "userid" field.
        assertEquals(her.userid, posted.get(0).get("userid"));
    }

    /**
     * Searches depth-first for the first TextView whose text equals the given text exactly, and
     * returns that view's performClick result. If performClick returns false, the search goes on
     * through the remaining siblings. When nothing matches, it returns false.
     */
    private static boolean click(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
