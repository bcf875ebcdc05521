package com.obdario.pay.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.ActivityGroup;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.view.activity.MainTabActivity;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Shadows;

/** J101: the recharge popup (a link the main screen opens) lists the server's products and orders the chosen one with the chosen pay type; payment stays unpaid; close leaves. */
public class RechargeFragmentDialogCommonTest extends AppTest {

    /** The tab bar comes with the settings the app fetches as it starts, before a test's own lines run. */
    @BeforeClass
    public static void tabs() {
        server.load("{\"main_tabs\":[\"message\",\"my\"]}");
    }

    @After
    public void signOut() {
        UserManager.getInstance().setUserId("");
        UserManager.getInstance().setToken("");
    }

    @Test
    public void ensureOrdersTheChosenProductAndStaysUnpaid() {
        server.load("{\"products\": [{\"id\": \"p1\", \"price\": \"6\", \"list_title\": \"60 coins\", \"default_selected\": \"1\"},"
                + " {\"id\": \"p6\", \"price\": \"30\", \"list_title\": \"300 coins\"}],"
                + " \"recharge_pop\": {\"selected_pay\": \"wxpay\", \"button\": [{\"text\": \"立即充值\"}]}}");
        LoginState.loginAs(server, "13900000401", "pw");
        Shadows.shadowOf(device.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // the main screen has its tabs from the server once, as after the login pages
        ActivityGroup first = (ActivityGroup) device.start(new Intent(device.app(), MainTabActivity.class));
        assertTrue(LoginState.await(device, () -> first.getCurrentActivity() != null));
        first.finish();
        device.settle();
        ActivityGroup main = (ActivityGroup) device.start(new Intent(device.app(), MainTabActivity.class)
                .putExtra("common_key_tag", "obdario://recharge_pop"));
        assertTrue("the popup opens over the main screen", LoginState.await(device, () -> popup(main) != null && popup(main).getDialog() != null));
        RechargeFragmentDialogCommon dialog = popup(main);
        assertTrue(dialog.getDialog().isShowing());
        assertTrue("it lists the server's products", device.describe().contains("60 coins")
                && device.describe().contains("300 coins"));

        device.tap("300 coins"); // a row a tap picks, in place of the first
        device.tap("tv_ensure");
        LoginState.await(device, () -> !server.posted("order_commit").isEmpty());
        assertEquals(1, server.posted("order_commit").size());
        assertEquals("p6", server.posted("order_commit").get(0).get("productid"));
        assertEquals("wxpay", server.posted("order_commit").get(0).get("paymode"));
        assertTrue("unpaid: the popup stays", dialog.getDialog() != null && dialog.getDialog().isShowing());

        device.tap("iv_close");
        assertFalse(dialog.isAdded());
    }

    private static RechargeFragmentDialogCommon popup(ActivityGroup main) {
        FragmentActivity tab = (FragmentActivity) main.getCurrentActivity();
        return tab == null ? null : (RechargeFragmentDialogCommon) tab.getSupportFragmentManager().findFragmentByTag("RechargePopDialog");
    }
}
