package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdario.launcher.LoginState;

import org.junit.Test;

import server.standin.StandInServer;

/**
 * J65: see intimacy with one user — the page opens by its link and shows the pair's intimacy, the same count the
 * intimacy list shows (one a message), and "miss you" raises it on the page at once.
 */
public class IntimacyChatActivityTest extends ChatTest {

    @Test
    public void showsThePairsIntimacyAsTheListCountsItAndMissYouRaisesIt() {
        StandInServer.User me = ChatUsers.user(server, "me", "1");
        StandInServer.User her = ChatUsers.user(server, "Lily", "2");
        ChatUsers.signIn(me);
        device.start(new Intent(device.app(), NewChatActivity.class).putExtra("userid", her.userid));
        device.type("editText", "hello");
        device.tap("sendButton");
        LoginState.await(device, () -> !server.posted("im_report").isEmpty());

        device.start(device.intentFor("obdario://native_intimacy?userid=" + her.userid));
        device.tap("确定"); // the main screen the link passes through asks for the location first
        device.allow();
        assertTrue(device.describe(), LoginState.await(device, () -> device.current() instanceof IntimacyChatActivity
                && device.find("亲密度 1") != null));
        assertEquals(her.userid, server.posted("intimacy_details").get(0).get("targetid"));

        device.tap("heart_iv"); // "miss you": the page shows the raised intimacy at once
        assertTrue(device.describe(), LoginState.await(device, () -> device.current() instanceof IntimacyChatActivity
                && device.find("亲密度 2") != null));
        device.start(new Intent(device.app(), IntimacyListActivity.class));
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("Lily") != null));
        assertEquals("2", ((android.widget.TextView) device.find("tv_intimacy")).getText().toString());
    }
}
