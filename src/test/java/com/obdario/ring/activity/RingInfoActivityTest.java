package com.obdario.ring.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.Test;

import server.standin.StandInServer;

/** J141: a ring of my props page is worn from its page. */
public class RingInfoActivityTest extends AppTest {

    /** Signs out again, so that later tests start as a new user. */
    @org.junit.After
    public void signOut() {
        UserManager.getInstance().clear();
    }

    /** Signs a user in who owns two rings and opens one of them from the props page's ring tab. */
    static StandInServer.User openMyRing(com.obdario.launcher.Device device, String mobile, String ring) {
        StandInServer.User me = LoginState.loginAs(server, mobile, "pw");
        server.load("{\"props_tabs\":[{\"tab\":\"ring\",\"name\":\"戒指\"}],\"rings\":{\"" + me.userid + "\":"
                + "[{\"rid\":\"7\",\"oid\":\"o" + mobile + "a\",\"name\":\"Star\"},{\"rid\":\"8\",\"oid\":\"o" + mobile
                + "b\",\"name\":\"Moon\"}]}}");
        // the props page as its link (obdario://my_prop_list?tab=ring) opens it
        device.start(new android.content.Intent(device.app(), com.obdario.view.activity.MyPropsActivity.class)
                .putExtra("KEY_TAB_NAME", "ring"));
        assertTrue(device.describe(), LoginState.await(device, () -> device.find(ring) != null));
        device.tap(ring);
        assertTrue(device.describe(), LoginState.await(device, () -> device.current() instanceof RingInfoActivity));
        return me;
    }

    @Test
    public void wearingMyRingShowsItWornInMyProps() {
        openMyRing(device, "13800001411", "Star");
        assertEquals("o13800001411a", server.posted("ring_info").get(0).get("oid"));

        // the button does nothing until the page has the ring's answer
        assertTrue(device.describe(), LoginState.await(device, () -> {
            if (server.posted("ring_wear").isEmpty()) {
                device.tap("佩戴");
            }
            return device.find("佩戴中") != null;
        }));
        assertEquals("1", server.posted("ring_wear").get(0).get("wear_status"));
    }
}
