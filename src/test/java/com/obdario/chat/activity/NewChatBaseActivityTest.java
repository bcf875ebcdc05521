package com.obdario.chat.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdario.common.manager.ActivityStack;
import com.obdario.launcher.LoginState;

import org.junit.Test;

import server.standin.StandInServer;

/** J71: base screen setup — the chat (NewChatBaseActivity) is the open chat and hears chat events until it closes. */
public class NewChatBaseActivityTest extends ChatTest {

    @Test
    public void chatIsTheOpenChatUntilClosed() {
        StandInServer.User me = ChatUsers.user(server, "me", "1");
        StandInServer.User her = ChatUsers.user(server, "Lily", "2");
        ChatUsers.signIn(me);
        NewChatActivity chat = (NewChatActivity) device.start(
                new Intent(device.app(), NewChatActivity.class).putExtra("userid", her.userid));
        LoginState.await(device, () -> device.find("Lily") != null);
        assertSame(chat, NewChatActivity.getInstance()); // as the gift page finds the open chat
        assertTrue(ActivityStack.listeners.contains(chat));

        device.tap("imageLeftReturn"); // the title bar's back arrow
        if (!chat.isDestroyed()) {
            device.tap("imageLeftReturn"); // the first tap closed the quick-message guide shown on a first chat
        }
        assertTrue(chat.isDestroyed());
        assertNull(NewChatActivity.getInstance());
        assertFalse(ActivityStack.listeners.contains(chat));
    }
}
