package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdario.launcher.LoginState;

import org.junit.Test;

import server.standin.StandInServer;

/**
 * J66: see intimacy identification — the page opens by its link and lists the server's identification items, lit
 * as far as the pair's intimacy goes; an item opens its link.
 */
public class IntimacyChatIdentificationActivityTest extends ChatTest {

    @Test
    public void listsTheItemsLitByThePairsIntimacyAndAnItemOpensItsLink() {
        StandInServer.User me = ChatUsers.user(server, "me", "1");
        StandInServer.User her = ChatUsers.user(server, "Lily", "2");
        server.load("{\"intimacy_identifiers\": ["
                + "{\"title\": \"初识\", \"desc\": \"聊过一句\", \"min\": \"1\", \"tag\": \"obdario://native_intimacy?userid=" + her.userid + "\"},"
                + "{\"title\": \"知己\", \"desc\": \"亲密度满10\", \"min\": \"10\"}]}");
        ChatUsers.signIn(me);
        device.start(new Intent(device.app(), NewChatActivity.class).putExtra("userid", her.userid));
        device.type("editText", "hello");
        device.tap("sendButton");
        LoginState.await(device, () -> !server.posted("im_report").isEmpty());

        device.start(device.intentFor("obdario://intimacy_identifier?userid=" + her.userid));
        device.tap("确定"); // the main screen the link passes through asks for the location first
        device.allow();
        assertTrue(device.describe(), LoginState.await(device,
                () -> device.current() instanceof IntimacyChatIdentificationActivity && device.find("知己") != null));
        assertEquals(her.userid, server.posted("intimacy_identification").get(0).get("targetid"));
        assertNotNull(device.describe(), device.find("已点亮 1/2"));
        assertNotNull(device.find("Lily"));

        device.tap("初识");
        assertTrue(device.describe(), device.current() instanceof IntimacyChatActivity);
    }
}
