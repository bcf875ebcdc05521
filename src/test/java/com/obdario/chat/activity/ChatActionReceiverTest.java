package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.obdario.base.report.ActivityReporter;
import com.obdario.launcher.LoginState;

import org.junit.Test;

import server.standin.StandInServer;

/** J70: the chat screen in step with broadcasts — a gift sent elsewhere (gift page) plays on the open chat. */
public class ChatActionReceiverTest extends ChatTest {

    @Test
    public void giftSentFromAGiftPagePlaysOnTheOpenChat() {
        StandInServer.User me = ChatUsers.user(server, "me", "1");
        StandInServer.User her = ChatUsers.user(server, "Lily", "2");
        ChatUsers.signIn(me);
        NewChatActivity chat = (NewChatActivity) device.start(
                new Intent(device.app(), NewChatActivity.class).putExtra("userid", her.userid));
        LoginState.await(device, () -> device.find("Lily") != null); // the partner's profile is in

        // as GiftDetailActivity announces a gift it sent
        ActivityReporter.report("http://127.0.0.1/rose.png", "3", 1);
        device.settle();
        assertNotNull(chat.giftAnimView);
        assertEquals("送 Lily x3", shown(chat.giftAnimView)); // the gift layer played it, to her, three times
    }

    private static String shown(android.view.View v) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).length() > 0) {
            return ((android.widget.TextView) v).getText().toString();
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                String t = shown(((android.view.ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
