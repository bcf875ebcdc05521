/*
 * Checks forwarding through FriendsActivity. A recent chat is stored locally, and the picker is
 * opened in forward mode with a message. Picking the chat and confirming the dialog must land in
 * NewChatActivity, carrying the partner's id and the same message.
 */
package com.obdario.me.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.view.ForwardDialog;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;

import server.standin.StandInServer;

/** J126: in forward mode the recent chats are listed; picking one and confirming opens that chat with the message. */
public class FriendsActivityForwardTest extends AppTest {

    @After
    public void signOut() {
        UserManager.getInstance().clear();
    }

    @Test
    public void pickingARecentChatForwardsTheMessageThere() {
        StandInServer.User me = LoginState.loginAs(server, "13800001261", "pw");
        StandInServer.User friend = LoginState.loginAs(server, "13800001262", "pw");
        // Creating the friend through loginAs switches the session to them, so the session goes
        // back to me before the recent chat is stored under my id.
        LoginState.loginAs(server, me.mobile, "pw");
        RecentMessageDao.getInstance(me.userid).saveRecentMessage(
                new RecentMessage("m1", "hi there", friend.userid, friend.nickname, 0, System.currentTimeMillis(), 0, 0, 0, "1"));
        ChatMessage message = new ChatMessage();
        message.setCommType(0);
        message.setBody("look at this");

        device.start(new Intent(device.app(), FriendsActivity.class)
                .putExtra("FRIEND_MODE", FriendsActivity.MODE_FORWARD).putExtra("SEND_MSG_DATA", message));
        FriendsActivity picker = (FriendsActivity) device.current();
        // Waits for the picker's first recent row to have its user info, which the tap below
        // relies on.
        assertTrue(LoginState.await(device, () -> picker.recentMessages.get(0).getUserInfo() != null));
        device.tap(friend.nickname);
        assertTrue(LoginState.dialog() instanceof ForwardDialog);

        // The send button is clicked on the dialog's own view, and settle() then lets the
        // resulting activity start.
        LoginState.dialog().findViewById(com.obdario.R.id.tv_send).performClick();
        device.settle();
        assertEquals(NewChatActivity.class, device.current().getClass());
        assertEquals(friend.userid, device.current().getIntent().getStringExtra("userid"));
        assertEquals("look at this", ((ChatMessage) device.current().getIntent().getSerializableExtra("SEND_MSG_DATA")).getBody());
    }
}
