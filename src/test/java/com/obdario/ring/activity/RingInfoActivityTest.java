package com.obdario.ring.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.obdario.launcher.AppTest;
import com.obdario.ring.entity.RingInfoBean;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.Test;

/** J141: my ring's page offers to wear it and a ring on sale to buy it. */
public class RingInfoActivityTest extends AppTest {

    /** Signs out again, so that later tests start as a new user. */
    @org.junit.After
    public void signOut() {
        UserManager.getInstance().clear();
    }


    @Test
    public void wearingMyRingTellsTheServer() {
        UserManager.getInstance().setUserId("100999");
        UserManager.getInstance().setToken("token-999");
        RingInfoBean ring = new RingInfoBean();
        ring.setRid("r7");
        ring.setOid("o7");
        ring.setName("星辰之约");
        Activity page = device.start(new Intent(device.app(), RingInfoActivity.class)
                .putExtra("oid", "o7").putExtra("rid", "r7").putExtra("bean", ring).putExtra("isNetData", true)
                .putExtra("wearStatus", "0").putExtra("isShowWear", true));
        assertEquals("星辰之约", ((TextView) device.find("ringName")).getText().toString());
        assertEquals("佩戴", ((TextView) device.find("adornRing")).getText().toString());

        device.tap("adornRing");
        for (int i = 0; i < 20 && !page.isFinishing(); i++) {
            try { Thread.sleep(100); } catch (InterruptedException ignored) { }
            device.settle();
        }
        assertEquals("o7", server.posted("ring_wear").get(0).get("oid"));
        assertEquals("1", server.posted("ring_wear").get(0).get("wear_status"));
        assertTrue(page.isFinishing());
    }

    /** J141: a ring on sale is shown from the server by its id; buying it goes out and comes back unpaid. */
    @Test
    public void buyingARingOnSaleComesBackUnpaid() {
        com.obdario.launcher.LoginState.loginAs(server, "13800001411", "pw");
        server.load("{\"ring_store\": [{\"rid\": \"r1\", \"name\": \"Moonlight\", \"tale\": \"A ring for two\","
                + " \"price_text\": \"520 coins\"}]}");
        Activity page = device.start(new Intent(device.app(), RingInfoActivity.class)
                .putExtra("type", "0").putExtra("rid", "r1").putExtra("isShowBuy", true));
        assertTrue(com.obdario.launcher.LoginState.await(device,
                () -> "Moonlight".contentEquals(((TextView) device.find("ringName")).getText())));
        assertEquals("r1", server.posted("ring_info").get(0).get("rid"));

        device.tap("buyRing");
        assertTrue(com.obdario.launcher.LoginState.await(device, () -> !server.posted("ring_buy").isEmpty()));
        assertEquals("r1", server.posted("ring_buy").get(0).get("rid"));
        device.settle();
        assertEquals(page, device.current());
        assertTrue(!page.isFinishing());
    }
}
