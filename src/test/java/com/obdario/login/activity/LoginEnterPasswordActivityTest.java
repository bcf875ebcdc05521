package com.obdario.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.view.activity.MainTabActivity;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;

import server.standin.StandInServer;

/** J6: log in with number and password: a known user with a full profile reaches the main tabs. */
public class LoginEnterPasswordActivityTest extends AppTest {

    @After
    public void logout() {
        UserManager.getInstance().clear();
    }

    @Test
    public void rightPasswordOpensTheMainTabs() {
        StandInServer.User u = new StandInServer.User();
        u.mobile = "13800000006";
        u.password = "secret66";
        u.nickname = "six";
        u.gender = "1";
        server.addUser(u);
        // a user who allowed location before: the main tabs ask for nothing
        org.robolectric.Shadows.shadowOf(device.app()).grantPermissions(
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
        device.start(new Intent(device.app(), LoginEnterPasswordActivity.class)
                .putExtra("username", u.mobile).putExtra("type_password", 1));
        device.type("et_password", "secret66");
        device.tap("tv_next");
        assertTrue(device.describe() + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(),
                LoginState.await(device, () -> device.current() instanceof MainTabActivity));
        assertEquals(u.userid, UserManager.getInstance().getUserId());
        assertEquals(u.token, UserManager.getInstance().getToken());
    }
}
