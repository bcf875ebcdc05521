package com.obdario.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;

import com.obdario.control.init.AppConfig;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;

import server.standin.StandInServer;

/** J2: one-tap login with the SIM's number: the carrier's token goes to quickLogin; a new number goes on to the profile setup. */
public class LoginQuickActivityTest extends AppTest {

    @After
    public void logout() {
        System.clearProperty("onelogin.sim");
        UserManager.getInstance().clear();
    }

    @Test
    public void oneTapSignsTheSimNumberUp() {
        System.setProperty("onelogin.sim", "13800000002");
        AppConfig.putBoolean("agreement_dialog_show", true);
        Shadows.shadowOf(device.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        device.start(new Intent(device.app(), LoginQuickActivity.class));
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("138****0002") != null));
        device.tap("checkBox");
        device.tap("login_layout");
        boolean ok = LoginState.await(device, () -> device.current() instanceof UserDetailActivity5);
        assertTrue(device.describe() + server.posted("quick_login") + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
                + org.robolectric.shadows.ShadowDialog.getLatestDialog(), ok);
        assertEquals(1, server.posted("quick_login").size());
        StandInServer.User u = null;
        for (StandInServer.User k : server.users()) {
            if ("13800000002".equals(k.mobile)) {
                u = k;
            }
        }
        assertEquals(u.userid, UserManager.getInstance().getUserId());
        assertEquals(u.token, UserManager.getInstance().getToken());
    }

    /** J2 without a SIM: the page opens (nothing per user is stored before a user signs in). */
    @Test
    public void withoutASimThePageOpens() {
        AppConfig.putBoolean("agreement_dialog_show", true);
        device.start(new Intent(device.app(), LoginQuickActivity.class));
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("其他手机号/账号登录") != null));
    }

    /** J2: a tap on the other-number text itself opens the login page once the agreement is accepted, as a tap beside it does. */
    @Test
    public void theOtherNumberTextOpensTheLoginPage() {
        AppConfig.putBoolean("agreement_dialog_show", true);
        device.start(new Intent(device.app(), LoginQuickActivity.class));
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("其他手机号/账号登录") != null));
        device.tap("其他手机号/账号登录");
        device.tap("tv_yes");
        assertTrue(device.describe(), device.current() instanceof LoginActivity);
    }

    /** J2 without a SIM: a tap on the one-tap button's own text opens the login page too, as a tap beside it does. */
    @Test
    public void theOneTapButtonsTextOpensTheLoginPage() {
        AppConfig.putBoolean("agreement_dialog_show", true);
        device.start(new Intent(device.app(), LoginQuickActivity.class));
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("login_tv") != null));
        device.tap("login_tv");
        device.tap("tv_yes");
        assertTrue(device.describe(), device.current() instanceof LoginActivity);
    }
}
