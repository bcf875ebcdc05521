package com.obdario.more.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;

/** J139: the recharge page lists the server's products and my coins; an order goes out and comes back unpaid, crediting nothing. */
public class RechargeCoinsActivityNewTest extends AppTest {

    @After
    public void signOut() {
        UserManager.getInstance().clear();
    }

    @Test
    public void listsProductsAndAnOrderStaysUnpaid() {
        LoginState.loginAs(server, "13800001391", "pw");
        server.load("{\"products\": [{\"id\": \"p60\", \"list_title\": \"60 coins\", \"description\": \"6 yuan\", \"price\": \"6\"},"
                + " {\"id\": \"p300\", \"list_title\": \"300 coins\", \"description\": \"30 yuan\", \"price\": \"30\"}],"
                + " \"recharge_pay\": {\"pay_modes\": \"wxpay\", \"selected_pay\": \"wxpay\"}}");

        device.start(new Intent(device.app(), RechargeCoinsActivityNew.class));
        assertTrue(LoginState.await(device, () -> device.find("300 coins") != null));
        assertNotNull(device.find("60 coins"));
        assertTrue(LoginState.await(device, () -> !server.posted("credit").isEmpty()));
        assertEquals("0", ((TextView) device.find("tv_coin_left_value")).getText().toString());

        device.tap("300 coins");
        device.tap("tv_ensure");
        assertTrue(LoginState.await(device, () -> !server.posted("order_commit").isEmpty()));
        assertEquals("p300", server.posted("order_commit").get(0).get("productid"));
        assertEquals("wxpay", server.posted("order_commit").get(0).get("paymode"));

        // the payment stand-in answers unpaid: the page stays and my coins are as before
        device.settle();
        assertEquals(RechargeCoinsActivityNew.class, device.current().getClass());
        device.back();
        device.start(new Intent(device.app(), RechargeCoinsActivityNew.class));
        assertTrue(LoginState.await(device, () -> server.posted("credit").size() == 2));
        device.settle();
        assertEquals("0", ((TextView) device.find("tv_coin_left_value")).getText().toString());
    }
}
