package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.control.init.AppConfig;
import com.obdario.launcher.LoginState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.Map;

import server.standin.StandInServer;

/** J68: look at a gift and send it again — the gift page sends it to the partner; without coins it asks to recharge. */
public class GiftDetailActivityTest extends ChatTest {

    private Intent giftPage(String to) {
        Gift rose = new Gift();
        rose.setId("g7");
        rose.setName("玫瑰");
        rose.setPrice("10");
        rose.setImage("http://127.0.0.1/rose.png");
        // as the chat opens a gift the user sent: "send again"
        return new Intent(device.app(), GiftDetailActivity.class).putExtra("gift", rose).putExtra("type", 2)
                .putExtra("receiver_id", to);
    }

    @Test
    public void sendAgainSendsToThePartnerAndAsksForCoinsWhenShort() {
        StandInServer.User me = ChatUsers.user(server, "me", "1");
        StandInServer.User her = ChatUsers.user(server, "Lily", "2");
        ChatUsers.signIn(me);

        AppConfig.putString("goldcoin", "0"); // the balance the gift panel keeps
        device.start(giftPage(her.userid));
        device.tap("gift_btn");
        assertEquals(CommonDialogActivity.class, device.current().getClass());
        assertTrue(server.posted("gift_send").isEmpty());

        AppConfig.putString("goldcoin", "100");
        GiftDetailActivity page = (GiftDetailActivity) device.start(giftPage(her.userid));
        assertEquals("玫瑰", ((TextView) page.findViewById(com.obdario.R.id.gift_name)).getText().toString());
        device.tap("gift_btn");
        assertTrue(page.isFinishing());
        Intent send = Shadows.shadowOf(device.app()).getNextStartedService();
        while (send != null && !SendGiftIntentService.class.getName().equals(send.getComponent().getClassName())) {
            send = Shadows.shadowOf(device.app()).getNextStartedService();
        }
        Robolectric.buildIntentService(SendGiftIntentService.class, send).create().handleIntent(); // run as Android would
        LoginState.await(device, () -> !server.posted("gift_send").isEmpty());
        Map<String, String> sent = server.posted("gift_send").get(0);
        assertEquals(her.userid, sent.get("userid"));
        assertEquals("g7", sent.get("giftid"));
    }
}
