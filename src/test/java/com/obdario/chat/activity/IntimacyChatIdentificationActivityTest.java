package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.obdario.common.action.DeepLinkHandler;

import org.junit.Test;

import server.standin.StandInServer;

/** J66: see intimacy identification — the page opens by its link and asks for the pair's identification items. */
public class IntimacyChatIdentificationActivityTest extends ChatTest {

    @Test
    public void opensByLinkAndAsksForThePairsItems() throws InterruptedException {
        StandInServer.User me = ChatUsers.user(server, "me", "1");
        StandInServer.User her = ChatUsers.user(server, "Lily", "2");
        ChatUsers.signIn(me);
        device.start(new Intent(device.app(), NewChatActivity.class).putExtra("userid", her.userid));
        DeepLinkHandler.handle("obdario://intimacy_identifier?userid=" + her.userid, device.current());
        device.settle();
        assertEquals(IntimacyChatIdentificationActivity.class, device.current().getClass());
        for (int i = 0; i < 30 && server.posted("intimacy_identification").isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals(her.userid, server.posted("intimacy_identification").get(0).get("targetid"));
    }
}
