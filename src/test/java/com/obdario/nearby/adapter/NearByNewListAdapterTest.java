package com.obdario.nearby.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdario.chat.entity.Gift;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.AppConfig;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.live.entity.AccostInfo;
import com.obdario.nearby.view.NearByActivityNew;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;

import server.standin.StandInServer;

/** J109: greeting a nearby user sends the greeting gift when the coins cover it, and asks to recharge when not. */
public class NearByNewListAdapterTest extends AppTest {

    @After
    public void signOut() {
        com.obdario.control.init.ApplicationBase.userInfo = null;
    }

    @Test
    public void greetSendsTheGiftWhenCoinsCoverIt() {
        StandInServer.User them = showNearby("13900110001", "Tingting", "50");
        AppConfig.putString("goldcoin", "80");

        greetButtonOf("Tingting").performClick();
        LoginState.await(device, () -> !server.posted("accost").isEmpty());

        assertEquals(them.userid, server.posted("accost").get(0).get("touserid"));
        assertEquals("g1", server.posted("accost").get(0).get("giftid"));
        Intent gift = Shadows.shadowOf(device.app()).getNextStartedService();
        while (gift != null && !gift.getComponent().getClassName().endsWith(".SendGiftIntentService")) {
            gift = Shadows.shadowOf(device.app()).getNextStartedService();
        }
        assertNotNull(gift);
        assertEquals(them.userid, gift.getStringExtra("userId"));
    }

    @Test
    public void greetAsksToRechargeWhenCoinsAreShort() {
        showNearby("13900110002", "Lili", "50");
        AppConfig.putString("goldcoin", "30");

        greetButtonOf("Lili").performClick();
        device.settle();

        assertNotNull(LoginState.dialog());
        assertTrue(shows(LoginState.dialog().getWindow().getDecorView(), "去充值"));
        assertTrue(server.posted("accost").isEmpty());
    }

    /** The greet button in the list row that shows the name. */
    private android.view.View greetButtonOf(String name) {
        android.view.View v = device.find(name);
        while (!(v instanceof android.view.ViewGroup) || findGreet((android.view.ViewGroup) v) == null) {
            v = (android.view.View) v.getParent();
        }
        return findGreet((android.view.ViewGroup) v);
    }

    private static android.view.View findGreet(android.view.ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            android.view.View c = g.getChildAt(i);
            if (c instanceof com.obdario.common.view.AccostAnimViewNew) {
                return c;
            }
            if (c instanceof android.view.ViewGroup && findGreet((android.view.ViewGroup) c) != null) {
                return findGreet((android.view.ViewGroup) c);
            }
        }
        return null;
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

    /** Signs in, keeps the greeting (a gift of that price) as the app stores it, and opens the nearby list. */
    private StandInServer.User showNearby(String mobile, String name, String price) {
        StandInServer.User me = LoginState.loginAs(server, "13800110000", "pw");
        // the own profile as the app keeps it once synced
        com.obdario.control.init.ApplicationBase.getUserInfo().setUserid(me.userid);
        StandInServer.User them = new StandInServer.User();
        them.mobile = mobile;
        them.password = "x";
        them.nickname = name;
        them.gender = "2";
        server.addUser(them);

        AccostInfo info = new AccostInfo();
        Gift gift = new Gift();
        gift.setId("g1");
        gift.setPrice(price);
        info.setGift_info(gift);
        AccostInfo.MsgInfo msg = new AccostInfo.MsgInfo();
        msg.setId("m1");
        msg.setContent("hi");
        info.setMsg_info(msg);
        CommonUtils.saveAccostInfo(info);
        AppConfig.putBoolean("popedAccostTips" + me.userid, true);

        device.start(new Intent(device.app(), NearByActivityNew.class));
        LoginState.await(device, () -> device.find(name) != null);
        return them;
    }
}
