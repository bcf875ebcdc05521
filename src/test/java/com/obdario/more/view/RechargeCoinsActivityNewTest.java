package com.obdario.more.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.obdario.chat.activity.NewChatActivity;
import com.obdario.control.init.ApplicationBase;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.view.activity.MainTabActivity;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;

import server.standin.StandInServer;

/**
 * J139: with the after-login settings (gift panel in chat, payment style "1"), the chat's gift panel's recharge opens
 * the recharge page, which lists the server's products and my coins; an order goes out and comes back unpaid,
 * crediting nothing.
 */
public class RechargeCoinsActivityNewTest extends AppTest {

    /**
     * Clearing the user manager keeps the login as "me" from carrying into later tests.
     */
    @After
    public void signOut() {
        UserManager.getInstance().clear();
    }

    @Test
    public void theGiftPanelsRechargeListsProductsAndAnOrderStaysUnpaid() {
        // "her" supplies the userid that the chat is opened with.
        StandInServer.User her = LoginState.loginAs(server, "13800001392", "pw");
        StandInServer.User me = LoginState.loginAs(server, "13800001391", "pw");
        server.load("{\"after_login\": {\"gift_list_show_type\": \"1\", \"payment_style\": \"1\"},"
                + " \"gifts\": [{\"id\": \"g5\", \"name\": \"kiss\", \"price\": \"30\", \"multi\": \"0\", \"anim_type\": \"0\"}],"
                + " \"coins\": {\"" + me.userid + "\": 100},"
                + " \"products\": [{\"id\": \"p60\", \"list_title\": \"60 coins\", \"description\": \"6 yuan\", \"price\": \"6\"},"
                + " {\"id\": \"p300\", \"list_title\": \"300 coins\", \"description\": \"30 yuan\", \"price\": \"30\"}],"
                + " \"recharge_pay\": {\"pay_modes\": \"wxpay\", \"selected_pay\": \"wxpay\"}}");
        // the main screen, as after login, asks for the user's settings
        device.start(new Intent(device.app(), MainTabActivity.class));
        // The chat is opened only once the main tab has fetched payment style "1".
        assertTrue(LoginState.await(device, () -> "1".equals(ApplicationBase.getAfterBean().getPayment_style())));
        device.start(new Intent(device.app(), NewChatActivity.class).putExtra("userid", her.userid));
        device.tap("礼物");
        // Both the catalogue's gift and a balance of 100 must show before going on; the balance
        // ties the panel to me's coins entry.
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("kiss") != null
                && "100".equals(text("tv_live_goldcoin"))));

        device.tap("ll_live_recharge");
        assertEquals(RechargeCoinsActivityNew.class, device.current().getClass());
        assertTrue(LoginState.await(device, () -> device.find("300 coins") != null));
        assertNotNull(device.find("60 coins"));
        // The balance is awaited on its own, because the listed products do not show that it has
        // loaded.
        assertTrue(LoginState.await(device, () -> "100".equals(text("tv_coin_left_value"))));

        // Selecting "300 coins" picks product p300. The posted productid p300 and paymode wxpay
        // trace back to the loaded products and recharge_pay.selected_pay.
        device.tap("300 coins");
        device.tap("tv_ensure");
        assertTrue(LoginState.await(device, () -> !server.posted("order_commit").isEmpty()));
        assertEquals("p300", server.posted("order_commit").get(0).get("productid"));
        assertEquals("wxpay", server.posted("order_commit").get(0).get("paymode"));

        // the payment stand-in answers unpaid: the page stays and my coins are as before, here and in the panel
        device.settle();
        assertEquals(RechargeCoinsActivityNew.class, device.current().getClass());
        // Counting credit requests now lets the await below require a new one. If this count is 2,
        // the wait ends only at 3 or more, so the balance checked comes from a request made after
        // the order.
        int asked = server.posted("credit").size();
        device.back();
        device.tap("ll_live_recharge");
        assertTrue(LoginState.await(device, () -> server.posted("credit").size() > asked));
        device.settle();
        // 100 is the balance loaded before the order, so the unpaid order credited nothing.
        assertEquals("100", text("tv_coin_left_value"));
    }

    /**
     * Returns null when the view is absent, so await conditions can call "100".equals on it
     * without throwing.
     */
    private String text(String id) {
        return device.find(id) == null ? null : ((TextView) device.find(id)).getText().toString();
    }
}
