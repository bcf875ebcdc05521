/*
 * Sends a text in a chat, then taps it: the first tap alone leaves the chat open, the second makes
 * the double tap that opens the enlarged view, and a third tap on that view finishes it, so the
 * chat is current again.
 */
package com.obdario.chat.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.obdario.launcher.LoginState;

import org.junit.Test;

import server.standin.StandInServer;

/** J69: read a text message enlarged — a double tap on a chat's text opens it full screen, a tap closes it. */
public class TextEnlargeActivityTest extends ChatTest {

    @Test
    public void aDoubleTapOnATextShowsItFullScreenAndATapClosesIt() {
        StandInServer.User me = ChatUsers.user(server, "me", "1");
        StandInServer.User her = ChatUsers.user(server, "Lily", "2");
        ChatUsers.signIn(me);
        device.start(new Intent(device.app(), NewChatActivity.class).putExtra("userid", her.userid));
        device.type("editText", "see you at eight");
        device.tap("sendButton");
        assertTrue(LoginState.await(device, () -> device.find("see you at eight") != null));

        device.tap("see you at eight");
        assertTrue(device.current() instanceof NewChatActivity);
        device.tap("see you at eight");
        // Keeps the page before the closing tap, so that its finishing state can still be checked
        // after the chat is current again.
        Activity page = device.current();
        assertTrue(device.describe(), page instanceof TextEnlargeActivity);
        device.tap("see you at eight");
        assertTrue(page.isFinishing());
        assertTrue(device.current() instanceof NewChatActivity);
    }
}
