package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.launcher.LoginState;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.standin.StandInServer;

/**
 * J54, J68: a gift sent in chat shows as a row of the chat; tapping it opens the gift page, which sends it again to
 * the partner; without coins it asks to recharge. A received gift's page returns it to the partner; a gift the server's
 * balance can't pay is refused.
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

    @Test
    public void aReceivedGiftIsReturnedToThePartnerAndOneTheBalanceCantPayIsRefused() throws Exception {
        StandInServer.User her = LoginState.loginAs(server, "13900002103", "pw");
        StandInServer.User me = LoginState.loginAs(server, "13900002104", "pw");
        server.load("{\"gifts\": [{\"id\": \"g8\", \"name\": \"星星\", \"price\": \"10\", \"multi\": \"0\", \"anim_type\": \"0\"}],"
                + " \"coins\": {\"" + me.userid + "\": 15}}");
        device.launch(); // the app as it starts for a signed-in user, with its IM connection
        ChatUsers.sends(server, her, me, "gift", 6, "{\"gift\":{\"id\":\"g8\",\"name\":\"星星\",\"price\":\"10\","
                + "\"anim_type\":\"0\"},\"giftNum\":\"1\"}");
        // the user opens the chat once her gift has come in (kept with the conversation)
        assertTrue(LoginState.await(device, () -> !com.obdario.chat.dao.ChatMessageDao.getInstance(me.userid)
                .queryConversation(her.userid).isEmpty()));
        device.start(new Intent(device.app(), NewChatActivity.class).putExtra("userid", her.userid));
        assertTrue(device.describe(), LoginState.await(device, () -> gifts(device.describe()) == 1));
        AppConfig.putString("goldcoin", "100"); // the balance the app keeps, ahead of the server's
        device.tap("星星 x1");
        device.tap("回赠");
        // the returned gift: a row here and a gift message handed to her connection
        List<JsonObject> hers = new ArrayList<>();
        assertTrue(device.describe(), LoginState.await(device, () -> hers.addAll(server.takeMessages(her.userid))
                && hers.stream().anyMatch(m -> m.get("commType").getAsInt() == 6)));
        assertTrue(LoginState.await(device, () -> gifts(device.describe()) == 2));

        // 5 coins are left: the server refuses the next one (the recharge answer) and nothing more reaches her
        device.tap("星星 x1");
        device.tap("gift_btn");
        assertTrue(LoginState.await(device, () -> "金币不足，请先充值".equals(ShadowToast.getTextOfLatestToast())));
        device.settle();
        assertTrue(server.takeMessages(her.userid).isEmpty());
        assertEquals(2, gifts(device.describe()));
    }

    private static int gifts(String screen) {
        return screen.split("星星 x1", -1).length - 1;
    }
}
