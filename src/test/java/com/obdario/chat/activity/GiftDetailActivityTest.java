package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.launcher.LoginState;

import org.junit.Test;

import java.util.Map;

import server.standin.StandInServer;

/**
 * J54, J68: a gift sent in chat shows as a row of the chat; tapping it opens the gift page, which sends it again to
 * the partner; without coins it asks to recharge.
 */
public class GiftDetailActivityTest extends ChatTest {

    @Test
    public void theSentGiftsRowOpensItsPageWhichSendsItAgainAndAsksForCoinsWhenShort() {
        StandInServer.User her = LoginState.loginAs(server, "13900002101", "pw");
        StandInServer.User me = LoginState.loginAs(server, "13900002102", "pw");
        server.load("{\"after_login\": {\"gift_list_show_type\": \"1\"},"
                + " \"gifts\": [{\"id\": \"g7\", \"name\": \"玫瑰\", \"price\": \"10\", \"multi\": \"0\", \"anim_type\": \"0\"}],"
                + " \"coins\": {\"" + me.userid + "\": 100}}");
        device.start(new Intent(device.app(), com.obdario.view.activity.MainTabActivity.class));
        assertTrue(LoginState.await(device, () -> ApplicationBase.getAfterBean() != null
                && !server.posted("chat_init").isEmpty()));
        device.start(new Intent(device.app(), NewChatActivity.class).putExtra("userid", her.userid));
        device.tap("礼物");
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("玫瑰") != null));
        device.tap("玫瑰");
        device.tap("btn_live_send_gift");
        assertTrue(LoginState.await(device, () -> server.posted("gift_send").size() == 1));
        device.back(); // the panel closes
        assertTrue(LoginState.await(device, () -> device.find("玫瑰 x1") != null)); // the gift's row in the chat

        AppConfig.putString("goldcoin", "0"); // the balance the gift panel keeps
        device.tap("玫瑰 x1");
        assertEquals(GiftDetailActivity.class, device.current().getClass());
        assertEquals("玫瑰", ((TextView) device.find("gift_name")).getText().toString());
        device.tap("gift_btn");
        assertEquals(CommonDialogActivity.class, device.current().getClass());
        assertEquals(1, server.posted("gift_send").size());
        for (int i = 0; i < 3 && device.current() instanceof CommonDialogActivity; i++) {
            device.back();
        }

        AppConfig.putString("goldcoin", "100");
        if (!(device.current() instanceof GiftDetailActivity)) {
            device.tap("玫瑰 x1");
        }
        device.tap("gift_btn"); // send again
        assertTrue(LoginState.await(device, () -> server.posted("gift_send").size() == 2));
        Map<String, String> sent = server.posted("gift_send").get(1);
        assertEquals(her.userid, sent.get("userid"));
        assertEquals("g7", sent.get("giftid"));
    }
}
