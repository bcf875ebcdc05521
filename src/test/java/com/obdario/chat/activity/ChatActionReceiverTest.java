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
        assertEquals("http://127.0.0.1/rose.png", chat.giftAnimView.getCurLiveGift().getImage());
        assertEquals("Lily", chat.giftAnimView.getCurLiveGift().getGiftReceiver());
    }
}
