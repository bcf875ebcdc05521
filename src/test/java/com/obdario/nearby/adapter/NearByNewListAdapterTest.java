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
 * when the coins cover the gift (the balance is less the gift), and asks to recharge when not.
 */
public class NearByNewListAdapterTest extends AppTest {

    @After
    public void signOut() {
        com.obdario.control.init.ApplicationBase.userInfo = null;
        com.rensavio.obdario.commonlibrary.constants.UserManager.getInstance().clear();
    }

    @Test
    public void greetSendsTheGreetingTheCoinsCover() {
        server.load("{\"users\": [{\"mobile\": \"13900110003\", \"password\": \"x\", \"nickname\": \"Yaya\", \"gender\": \"2\"}]}");
        StandInServer.User them = showNearby("13900110001", "Tingting", "50", 80);

        tapGreetOf("Tingting");
        // its gift paid before the second greeting, which the coins left can't pay
        LoginState.await(device, () -> !server.posted("accost").isEmpty() && !server.posted("gift_send").isEmpty());

        assertEquals(them.userid, server.posted("accost").get(0).get("touserid"));
        assertEquals("g1", server.posted("accost").get(0).get("giftid"));
        assertEquals("m1", server.posted("accost").get(0).get("msgid"));
        // 30 coins left can't pay a second greeting (the app still counts 80): refused, Yaya gets nothing
        tapGreetOf("Yaya");
        LoginState.await(device, () -> server.posted("accost").size() == 2 && server.posted("gift_send").size() == 2);
        StandInServer.User yaya = server.users().stream().filter(u -> "13900110003".equals(u.mobile)).findFirst().get();
        assertTrue(server.takeMessages(yaya.userid).isEmpty());
        device.start(new Intent(device.app(), com.obdario.more.view.RechargeCoinsActivityNew.class));
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("tv_coin_left_value") != null
                && "30".contentEquals(((android.widget.TextView) device.find("tv_coin_left_value")).getText())));
        // the list shown again: the greeted user's button reads 私信 (a chat, no second greeting), Yaya's 搭讪
        device.start(new Intent(device.app(), com.obdario.nearby.view.NearByActivityNew.class));
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("私信#1") != null && device.find("私信#2") == null));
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
     * The tester's greeting (a gift of that price), the user with the coins bought, who logs in with number and
     * password (the login answers the balance), and the nearby list showing the other.
     */
    private StandInServer.User showNearby(String mobile, String name, String price, int coins) {
        String me = "1380011" + mobile.substring(7);
        server.load("{\"gifts\": [{\"id\": \"g1\", \"name\": \"玫瑰\", \"price\": \"" + price + "\", \"multi\": \"0\"}],"
                + " \"accost\": {\"giftid\": \"g1\", \"messages\": [{\"id\": \"m1\", \"content\": \"你好呀\"}]},"
                + " \"users\": [{\"mobile\": \"" + mobile + "\", \"password\": \"x\", \"nickname\": \"" + name + "\", \"gender\": \"2\"},"
                + " {\"mobile\": \"" + me + "\", \"password\": \"pw110000\", \"nickname\": \"Bo\", \"gender\": \"1\"}]}");
        for (StandInServer.User u : server.users()) {
            if (me.equals(u.mobile)) {
                server.load("{\"coins\": {\"" + u.userid + "\": " + coins + "}}");
            }
        }
        // the user has let the app know the location, as the main screen and the nearby list ask
        org.robolectric.Shadows.shadowOf(device.app()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        device.launch();
        for (String[] step : new String[][]{{"tv_yes"}, {"view_login"}, {"et_mobile", me}, {"tv_next"}, {"tv_yes"},
                {"et_password", "pw110000"}, {"tv_next"}}) {
            // as the launcher goes: each step once the app has answered the one before (the agreements show once)
            device.afterCommand();
            if (step.length > 1) {
                LoginState.await(device, () -> device.find(step[0]) != null);
                device.type(step[0], step[1]);
            } else if (device.find(step[0]) != null) {
                device.tap(step[0]);
            }
        }
        LoginState.await(device, () -> device.current() instanceof com.obdario.view.activity.MainTabActivity);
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
