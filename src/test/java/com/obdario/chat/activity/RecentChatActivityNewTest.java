package com.obdario.chat.activity;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;


import org.junit.Test;

import server.standin.StandInServer;

/** J64: see conversations — a chat I had is listed on the messages page. */
public class RecentChatActivityNewTest extends ChatTest {

    @Test
    public void listsTheConversation() throws InterruptedException {
        StandInServer.User me = ChatUsers.user(server, "me", "1");
        StandInServer.User her = ChatUsers.user(server, "Mira", "2");
        ChatUsers.signIn(me);
        device.start(new Intent(device.app(), NewChatActivity.class).putExtra("userid", her.userid));
        device.type("editText", "good night");
        device.tap("sendButton");
        Thread.sleep(600);
        device.settle();

        device.start(new Intent(device.app(), RecentChatActivityNew.class));
        for (int i = 0; i < 20 && device.find("good night") == null; i++) {
            Thread.sleep(100);
            device.settle();
        }
        assertNotNull(device.find("good night"));
    }
}
