/*
 * Covers the props page built from the server's props_tabs. A listed ring opens RingInfoActivity
 * with its oid. An empty ring list offers a button into RingStoreActivity. A vanity number on the
 * second tab can be put in use, which posts use_super_num with its id. Each test logs in its own
 * user and loads server data before starting the page, and @After clears the user.
 */
package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.ring.activity.RingInfoActivity;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;


import server.standin.StandInServer;

/** J19: my props: the server's tabs, my rings (tap opens the ring), my vanity numbers. */
public class MyPropsActivityTest extends AppTest {

    @After
    public void logout() {
        UserManager.getInstance().clear();
    }

    /** The props page's tabs as the server sets them. */
    private static final String TABS = "[{\"tab\":\"ring\",\"name\":\"戒指\"},{\"tab\":\"super_num\",\"name\":\"靓号\"}]";

    @Test
    public void ringsListedAndOpened() {
        StandInServer.User u = LoginState.loginAs(server, "13800000019", "secret19");
        // Rings are keyed by the user's id, and the item carries both rid 7 and oid 70; the test
        // checks that RingInfoActivity receives the oid, not the rid.
        server.load("{\"props_tabs\":" + TABS + ",\"rings\":{\"" + u.userid + "\":[{\"rid\":\"7\",\"oid\":\"70\",\"name\":\"星辰戒\"}]}}");
        device.start(new Intent(device.app(), MyPropsActivity.class));
        assertTrue(LoginState.await(device, () -> device.find("星辰戒") != null));
        device.tap("星辰戒");
        assertTrue(device.current() instanceof RingInfoActivity);
        assertEquals("70", device.current().getIntent().getStringExtra("oid"));
    }

    /** No rings and no tips from the server: the empty page offers the ring store. */
    @Test
    public void noRingsOfferTheRingStore() {
        LoginState.loginAs(server, "13800000039", "secret39");
        // Only the tabs are loaded, so this user has no rings and the page shows its empty state
        // with the store button.
        server.load("{\"props_tabs\":" + TABS + "}");
        device.start(new Intent(device.app(), MyPropsActivity.class));
        assertTrue(LoginState.await(device, () -> device.find("购买戒指") != null));
        device.tap("购买戒指");
        assertTrue(device.describe(), device.current() instanceof com.obdario.ring.activity.RingStoreActivity);
    }

    @Test
    public void vanityNumberIsPutInUse() {
        StandInServer.User u = LoginState.loginAs(server, "13800000029", "secret29");
        server.load("{\"props_tabs\":" + TABS + ",\"super_nums\":{\"" + u.userid + "\":[{\"id\":\"5\",\"number\":\"888888\"}]}}");
        device.start(new Intent(device.app(), MyPropsActivity.class));
        androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) device.find("viewpager");
        // The pager is looked up before any data arrives, so the wait is for its adapter to hold
        // both server tabs; setCurrentItem(1) needs that second page to exist.
        assertTrue(LoginState.await(device, () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2));
        pager.setCurrentItem(1, false);
        assertTrue(LoginState.await(device, () -> device.find("888888") != null));
        device.tap("使用");
        assertTrue(LoginState.await(device, () -> device.find("使用中") != null));
        assertEquals("5", server.posted("use_super_num").get(0).get("id"));
    }
}
