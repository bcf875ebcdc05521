package com.obdario.ring.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.Test;

import server.standin.StandInServer;

/** J141: a ring of my props page is worn from its page; my profile's header shows it then, and opens its page. */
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
                + "[{\"rid\":\"7\",\"oid\":\"o" + mobile + "a\",\"name\":\"Star\",\"image_dynamic\":\"/star.svga\"},{\"rid\":\"8\",\"oid\":\"o" + mobile
                + "b\",\"name\":\"Moon\"}]}}");
        // the props page as its link (obdario://my_prop_list?tab=ring) opens it
        device.start(new android.content.Intent(device.app(), com.obdario.view.activity.MyPropsActivity.class)
                .putExtra("KEY_TAB_NAME", "ring"));
        assertTrue(device.describe(), LoginState.await(device, () -> device.find(ring) != null));
        device.tap(ring);
        assertTrue(device.describe(), LoginState.await(device, () -> device.current() instanceof RingInfoActivity));
        return me;
    }

    /**
     * Taps the ring page's button until the n-th request of api has gone out (the button does nothing until the page
     * has the ring's answer), a tap at most every 3 s, and waits for done.
     */
    static void tapUntil(com.obdario.launcher.Device device, String button, String api, int n,
                         java.util.function.BooleanSupplier done) {
        long[] last = {0};
        assertTrue(device.describe(), LoginState.await(device, () -> {
            if (server.posted(api).size() < n && System.currentTimeMillis() - last[0] > 3000) {
                last[0] = System.currentTimeMillis();
                device.tap(button);
            }
            return done.getAsBoolean();
        }));
    }

    /** A ring on sale that my coins can't pay: buying it opens the shortfall dialog, and charges nothing. */
    @Test
    public void buyingARingTheCoinsCantPayOpensTheDialog() {
        StandInServer.User me = LoginState.loginAs(server, "13800001412", "pw");
        server.load("{\"coins\":{\"" + me.userid + "\":100},\"ring_store\":[{\"rid\":\"r9\",\"name\":\"Sun\",\"price\":\"520\"}]}");
        device.start(new android.content.Intent(device.app(), RingInfoActivity.class).putExtra("rid", "r9").putExtra("isShowBuy", true));

        tapUntil(device, "buyRing", "ring_buy", 1, () -> device.find("购买Sun需要520金币，当前余额100金币") != null);
        assertTrue(device.describe(), device.find("金币不足") != null && device.find("去充值") != null);
        device.start(new android.content.Intent(device.app(), com.obdario.more.view.RechargeCoinsActivityNew.class));
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("tv_coin_left_value") != null
                && "100".contentEquals(((android.widget.TextView) device.find("tv_coin_left_value")).getText())));
    }

    @Test
    public void wearingMyRingShowsItInMyPropsAndOnMyProfile() {
        StandInServer.User me = openMyRing(device, "13800001411", "Star");

        tapUntil(device, "佩戴", "ring_wear", 1, () -> device.find("佩戴中") != null);
        assertTrue(server.posted("ring_info").stream().anyMatch(r -> "o13800001411a".equals(r.get("oid"))));
        assertEquals("1", server.posted("ring_wear").get(0).get("wear_status"));

        device.start(new android.content.Intent(device.app(), com.obdario.nearby.view.UserInfoDetailActivity.class)
                .putExtra("userid", me.userid));
        assertTrue(device.describe(), LoginState.await(device, () -> {
            if (device.find("ringSVGA") != null && device.find("ringSVGA").isShown()) {
                device.tap("ringSVGA");
            }
            return device.current() instanceof RingInfoActivity;
        }));
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("Star") != null));
    }
}
