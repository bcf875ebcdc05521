package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;


import org.junit.Test;

import server.standin.StandInServer;

/** J65: see intimacy with one user — the page opens by its link, loads the pair's intimacy, sends "miss you". */
public class IntimacyChatActivityTest extends ChatTest {

    @Test
    public void opensByLinkLoadsThePairsIntimacyAndSendsMissYou() throws InterruptedException {
        StandInServer.User me = ChatUsers.user(server, "me", "1");
        StandInServer.User her = ChatUsers.user(server, "Lily", "2");
        ChatUsers.signIn(me);
        // as a link tapped in the chat with her opens it
        device.start(new Intent(device.app(), NewChatActivity.class).putExtra("userid", her.userid));
        com.obdario.common.action.DeepLinkHandler.handle("obdario://native_intimacy?userid=" + her.userid, device.current());
        device.settle();
        assertEquals(IntimacyChatActivity.class, device.current().getClass());
        for (int i = 0; i < 30 && server.posted("intimacy_details").isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals(her.userid, server.posted("intimacy_details").get(0).get("targetid"));

        device.tap("heart_iv"); // "miss you"
        for (int i = 0; i < 30 && server.posted("intimacy_miss").isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals(her.userid, server.posted("intimacy_miss").get(0).get("targetid"));
    }
}
