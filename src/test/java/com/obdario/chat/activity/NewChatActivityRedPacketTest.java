package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.RedPacket;
import com.obdario.launcher.LoginState;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;

import server.standin.StandInServer;

/** J55: a received red packet — a tap checks the packet with the server and shows it to be opened. */
public class NewChatActivityRedPacketTest extends ChatTest {
    private StandInServer.User me;
    private StandInServer.User her;

    @Before
    public void signedInWithPartner() {
        me = ChatUsers.user(server, "me", "1");
        her = ChatUsers.user(server, "Lily", "2");
        ChatUsers.signIn(me);
    }

    @Test
    public void tappedPacketIsCheckedAndShown() throws Exception {
        RedPacket packet = new RedPacket();
        packet.setPacketsid("rp9");
        packet.setGoldnum("10");
        packet.setNum("1");
        packet.setContent("good luck");
        String body = new Gson().toJson(packet);
        device.launch(); // the app as it starts for a signed-in user: main tabs, call service, IM connection
        ChatUsers.sends(server, her, me, "RedPacket", 17, body); // her app sends the packet into the chat
        assertTrue(LoginState.await(device,
                () -> !ChatMessageDao.getInstance(me.userid).queryConversation(her.userid).isEmpty()));
        NewChatActivity chat = (NewChatActivity) device.start(
                new Intent(device.app(), NewChatActivity.class).putExtra("userid", her.userid));
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("good luck") != null)); // its wish
        device.tap("good luck");
        assertTrue(LoginState.await(device, () -> !server.posted("red_packet_check").isEmpty()));
        // The id posted must be the packetsid from the serialised body, "rp9".
        assertEquals("rp9", server.posted("red_packet_check").get(0).get("packetsid"));
        assertTrue(LoginState.await(device,
                () -> chat.getSupportFragmentManager().findFragmentByTag("LiveShowRedPacketFragment") != null));
    }

    @Test
    public void aPacketArrivingAfterOneWasClosedIsTheOneShown() throws Exception {
        device.launch();
        NewChatActivity chat = (NewChatActivity) device.start(
                new Intent(device.app(), NewChatActivity.class).putExtra("userid", her.userid));
        ChatUsers.sends(server, her, me, "RedPacket", 17, packet("rp1", "first wish"));
        assertTrue(device.describe(), LoginState.await(device, () -> shown(chat, "first wish")));
        // Back removes the first packet's fragment, so the next wait proves that a newly arriving
        // packet opens it again.
        device.back(); // the user closes it
        ChatUsers.sends(server, her, me, "RedPacket", 17, packet("rp2", "second wish"));
        assertTrue(device.describe(), LoginState.await(device, () -> shown(chat, "second wish")));
    }

    /**
     * Builds a one-packet body with a fixed amount of 10 and count of 1; only the id and the wish
     * differ between calls.
     */
    private static String packet(String id, String wish) {
        RedPacket packet = new RedPacket();
        packet.setPacketsid(id);
        packet.setGoldnum("10");
        packet.setNum("1");
        packet.setContent(wish);
        return new Gson().toJson(packet);
    }

    /** Whether the open red packet shows the text. */
    private static boolean shown(NewChatActivity chat, String text) {
        Fragment f = chat.getSupportFragmentManager().findFragmentByTag("LiveShowRedPacketFragment");
        ArrayList<View> found = new ArrayList<>();
        // The fragment may be absent, not yet added or still without a view, and each of these
        // cases yields false so that the poll retries.
        if (f != null && f.isAdded() && f.getView() != null) {
            f.getView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        return !found.isEmpty();
    }
}
