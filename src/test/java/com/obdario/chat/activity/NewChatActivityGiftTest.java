package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.obdario.control.init.ApplicationBase;
import com.obdario.gift.view.fragment.GiftCommonFragment;
import com.obdario.launcher.LoginState;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.standin.StandInServer;

/**
 * J54, J55: send a gift or a red packet in chat — with the after-login setting gift_list_show_type "1", the chat's
 * gift button opens the in-chat gift panel with the server's gifts: the gift picked is sent to the partner; the
 * panel's red-packet entry opens the red-packet form, whose packet goes to the partner.
 */
public class NewChatActivityGiftTest extends ChatTest {

    @Test
    public void theGiftButtonOpensThePanelAndTheGiftPickedIsSentToThePartner() {
        StandInServer.User her = chatWithGifts("13900002001", "13900002002",
                "{\"id\": \"g5\", \"name\": \"kiss\", \"price\": \"30\", \"multi\": \"0\", \"anim_type\": \"0\"}", 100);
        assertTrue(device.describe(), LoginState.await(device, () -> panel() != null && device.find("kiss") != null));
        device.tap("kiss");
        device.tap("btn_live_send_gift");
        assertTrue(LoginState.await(device, () -> !server.posted("gift_send").isEmpty()));
        Map<String, String> sent = server.posted("gift_send").get(0);
        assertEquals(her.userid, sent.get("userid"));
        assertEquals("g5", sent.get("giftid"));
        // charged once (its message to her is no second charge): the panel opened again shows what is left
        assertTrue(LoginState.await(device, () -> server.posted("im_send").stream().anyMatch(m -> "gift".equals(m.get("kind")))));
        device.back();
        device.tap("礼物");
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("70") != null));
    }

    @Test
    public void theRedPacketEntryOfThePanelSendsAPacketToThePartner() {
        StandInServer.User her = chatWithGifts("13900002003", "13900002004",
                "{\"id\": \"rp\", \"name\": \"红包\", \"price\": \"0\", \"gift_type\": \"2\"}", 500);
        assertTrue(device.describe(), LoginState.await(device, () -> panel() != null && device.find("红包") != null));
        device.tap("红包");
        device.type("et_red_packet_gold", "200");
        device.type("et_red_packet_num", "1");
        device.tap("塞钱进红包");
        assertTrue(LoginState.await(device, () -> !server.posted("red_packet_send").isEmpty()));
        Map<String, String> sent = server.posted("red_packet_send").get(0);
        assertEquals(her.userid, sent.get("roomid"));
        assertEquals("200", sent.get("goldnum"));
        assertEquals("chat", sent.get("from"));
        // the chat's red-packet row here, and the packet handed to the partner's connection
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("塞钱进红包") == null
                && device.find("恭喜发财，大吉大利") != null
                && ((NewChatActivity) device.current()).chatAdapter.getMessages().stream().anyMatch(m -> m.getCommType() == 17)));
        List<JsonObject> hers = new ArrayList<>();
        assertTrue(LoginState.await(device, () -> hers.addAll(server.takeMessages(her.userid))
                && hers.stream().anyMatch(m -> m.get("commType").getAsInt() == 17
                        && m.get("body").getAsString().contains("\"goldnum\":\"200\""))));
    }

    @Test
    public void aGiftAboveTheBalanceBringsTheRechargePrompt() {
        chatWithGifts("13900002005", "13900002006",
                "{\"id\": \"g9\", \"name\": \"car\", \"price\": \"300\", \"multi\": \"0\", \"anim_type\": \"0\"}", 100);
        assertTrue(device.describe(), LoginState.await(device, () -> panel() != null && device.find("car") != null));
        device.tap("car");
        device.tap("btn_live_send_gift");
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("去充值") != null));
        assertTrue(server.posted("gift_send").stream().noneMatch(g -> "g9".equals(g.get("giftid"))));
    }

    /** Her and me signed up, the server's gift and my coins; my chat with her, its gift button tapped. */
    private StandInServer.User chatWithGifts(String herPhone, String myPhone, String gift, int coins) {
        StandInServer.User her = LoginState.loginAs(server, herPhone, "pw");
        StandInServer.User me = LoginState.loginAs(server, myPhone, "pw");
        server.load("{\"after_login\": {\"gift_list_show_type\": \"1\"}, \"gifts\": [" + gift + "],"
                + " \"coins\": {\"" + me.userid + "\": " + coins + "}}");
        // the main screen, as after login, asks for the user's settings
        device.start(new Intent(device.app(), com.obdario.view.activity.MainTabActivity.class));
        assertTrue(LoginState.await(device, () -> ApplicationBase.getAfterBean() != null
                && !server.posted("chat_init").isEmpty()));
        device.start(new Intent(device.app(), NewChatActivity.class).putExtra("userid", her.userid));
        device.tap("礼物");
        return her;
    }

    private GiftCommonFragment panel() {
        for (Fragment f : ((NewChatActivity) device.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof GiftCommonFragment && f.getView() != null) {
                return (GiftCommonFragment) f;
            }
        }
        return null;
    }
}
