package com.obdario.nearby.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.nearby.view.NearByActivityNew;

import org.junit.After;
import org.junit.Test;

import server.standin.StandInServer;

/**
 * J109: the nearby list loads the greeting (the tester's greeting gift and message); a row's greet button sends it
 * when the coins cover the gift, and asks to recharge when not.
 */
public class NearByNewListAdapterTest extends AppTest {

    @After
    public void signOut() {
        com.obdario.control.init.ApplicationBase.userInfo = null;
    }

    @Test
    public void greetSendsTheGreetingTheCoinsCover() {
        StandInServer.User them = showNearby("13900110001", "Tingting", "50", 80);

        tapGreetOf("Tingting");
        LoginState.await(device, () -> !server.posted("accost").isEmpty());

        assertEquals(them.userid, server.posted("accost").get(0).get("touserid"));
        assertEquals("g1", server.posted("accost").get(0).get("giftid"));
        assertEquals("m1", server.posted("accost").get(0).get("msgid"));
    }

    @Test
    public void greetAsksToRechargeWhenCoinsAreShort() {
        showNearby("13900110002", "Lili", "50", 30);

        tapGreetOf("Lili");

        assertNotNull(LoginState.dialog());
        assertTrue(shows(LoginState.dialog().getWindow().getDecorView(), "去充值"));
        assertTrue(server.posted("accost").isEmpty());
    }

    /** Taps the greet button of the list row that shows the name. */
    private void tapGreetOf(String name) {
        android.view.View row = device.find(name);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (android.view.View) row.getParent();
        }
        row.findViewById(com.obdario.R.id.accostAnimView).performClick();
        device.settle();
    }

    private static boolean shows(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The tester's greeting (a gift of that price), the signed-in user with the coins bought, who has seen the balance
     * on the recharge page, and the nearby list showing the other.
     */
    private StandInServer.User showNearby(String mobile, String name, String price, int coins) {
        server.load("{\"gifts\": [{\"id\": \"g1\", \"name\": \"玫瑰\", \"price\": \"" + price + "\", \"multi\": \"0\"}],"
                + " \"accost\": {\"giftid\": \"g1\", \"messages\": [{\"id\": \"m1\", \"content\": \"你好呀\"}]},"
                + " \"users\": [{\"mobile\": \"" + mobile + "\", \"password\": \"x\", \"nickname\": \"" + name + "\", \"gender\": \"2\"}]}");
        StandInServer.User me = LoginState.loginAs(server, "13800110000", "pw");
        server.load("{\"coins\": {\"" + me.userid + "\": " + coins + "}}");
        // the user has let the app know the location, as the nearby list asks
        org.robolectric.Shadows.shadowOf(device.app()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // the app as it starts for a signed-in user (the main screen syncs the own profile)
        device.launch();
        LoginState.await(device, () -> !server.posted("user_info").isEmpty());
        device.start(device.intentFor("RechargeCoinsActivityNew"));
        LoginState.await(device, () -> device.find(String.valueOf(coins)) != null);
        device.back();
        device.start(new Intent(device.app(), NearByActivityNew.class));
        LoginState.await(device, () -> device.find(name) != null && !server.posted("accost_info").isEmpty());
        for (StandInServer.User u : server.users()) {
            if (mobile.equals(u.mobile)) {
                return u;
            }
        }
        throw new IllegalStateException("no user " + mobile);
    }
}
