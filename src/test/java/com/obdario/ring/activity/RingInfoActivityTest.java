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

/** J141: my ring's page offers to wear it; wearing tells the server which ring and closes the page. */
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
}
