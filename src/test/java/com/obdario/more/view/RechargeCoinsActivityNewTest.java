package com.obdario.more.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdario.launcher.AppTest;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.Test;

/** J139: the recharge page asks the server for products and my coins; with no product to choose, no order is sent. */
public class RechargeCoinsActivityNewTest extends AppTest {

    /** Signs out again, so that later tests start as a new user. */
    @org.junit.After
    public void signOut() {
        UserManager.getInstance().clear();
    }


    @Test
    public void asksForProductsAndSendsNoOrderWithoutOne() {
        UserManager.getInstance().setUserId("100888");
        UserManager.getInstance().setToken("token-888");
        device.start(new Intent(device.app(), RechargeCoinsActivityNew.class));
        for (int i = 0; i < 20 && server.posted("credit").isEmpty(); i++) {
            try { Thread.sleep(100); } catch (InterruptedException ignored) { }
            device.settle();
        }
        assertFalse(server.posted("product_list").isEmpty());
        assertEquals("goldcoin", server.posted("credit").get(0).get("type"));

        device.tap("tv_ensure");
        assertTrue(server.posted("order_commit").isEmpty());
        assertEquals(RechargeCoinsActivityNew.class, device.current().getClass());
    }
}
