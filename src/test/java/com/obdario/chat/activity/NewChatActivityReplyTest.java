package com.obdario.chat.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdario.launcher.LoginState;

import org.junit.Test;

import server.standin.StandInServer;

/** J56: "回复" on a message — the reply shows the text it quotes, on the user's phone and on the partner's. */
public class NewChatActivityReplyTest extends ChatTest {

    @Test
    public void aReplyShowsTheTextItQuotesOnBothPhones() throws Exception {
        StandInServer.User me = ChatUsers.user(server, "me", "1");
        StandInServer.User her = ChatUsers.user(server, "Lily", "2");
        ChatUsers.signIn(me);
        device.launch(); // the app as it starts for a signed-in user, with its IM connection
        device.start(new Intent(device.app(), NewChatActivity.class).putExtra("userid", her.userid));
        ChatUsers.sends(server, her, me, "LongText", 7, "meet at nine"); // her text, as her chat sends it
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("meet at nine") != null));
        device.hold("meet at nine");
        device.tap("回复");
        device.type("editText", "ok see you");
        device.tap("sendButton");
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("「Lily：meet at nine」\nok see you") != null));
        // her phone gets the reply with the quote, which it draws the same way
        assertTrue(LoginState.await(device, () -> server.takeMessages(her.userid).stream().anyMatch(m -> m.has("userExt")
                && m.getAsJsonObject("userExt").has("reply")
                && "meet at nine".equals(m.getAsJsonObject("userExt").getAsJsonObject("reply").get("beReplyContent").getAsString()))));
    }
}
