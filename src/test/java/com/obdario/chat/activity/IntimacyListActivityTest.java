/*
 * Signs one user in, sends a first message to a second user from the chat screen and waits for the
 * server to record the report. It then opens the intimacy list and polls until the partner's name
 * shows.
 */
package com.obdario.chat.activity;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;


import org.junit.Test;

import server.standin.StandInServer;

/** J67: list my intimate contacts — a user I have chatted with is listed with our intimacy. */
public class IntimacyListActivityTest extends ChatTest {

    @Test
    public void listsTheUserIChattedWith() throws InterruptedException {
        StandInServer.User me = ChatUsers.user(server, "me", "1");
        StandInServer.User her = ChatUsers.user(server, "Rosa", "2");
        ChatUsers.signIn(me);
        device.start(new Intent(device.app(), NewChatActivity.class).putExtra("userid", her.userid));
        device.type("editText", "hello");
        device.tap("sendButton");
        // Polls at most 30 times at 100 ms, about three seconds. A timeout does not fail here; it
        // falls through, and only the final assertion decides the result.
        for (int i = 0; i < 30 && server.posted("im_report").isEmpty(); i++) {
            Thread.sleep(100);
        }

        device.start(new Intent(device.app(), IntimacyListActivity.class));
        for (int i = 0; i < 30 && device.find("Rosa") == null; i++) {
            Thread.sleep(100);
            device.settle();
        }
        assertNotNull(device.find("Rosa"));
    }
}
