/*
 * Drives the forgot-password path against the test server: a user is added with an old password,
 * the forget link on the password page makes the server issue an SMS code, typing that code
 * reopens the password page with type_password 2, and the new password set there must reach the
 * server's user record and log that user in.
 */
package com.obdario.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.view.activity.MainTabActivity;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;

import server.standin.StandInServer;

/** J7: "forgot" on the password page: the SMS code is checked, the new password is set and the user is logged in. */
public class ForgotPasswordTest extends AppTest {

    @After
    public void logout() {
        UserManager.getInstance().clear();
    }

    @Test
    public void codeThenNewPasswordLogsIn() {
        StandInServer.User u = new StandInServer.User();
        u.mobile = "13800000007";
        u.password = "oldpass7";
        u.gender = "2";
        server.addUser(u);
        Shadows.shadowOf(device.app()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        device.start(new Intent(device.app(), LoginEnterPasswordActivity.class)
                .putExtra("username", u.mobile).putExtra("type_password", 1));
        device.tap("tv_forget");
        // The code is read back from the server, so the test waits until one exists for this
        // number.
        assertTrue(LoginState.await(device, () -> server.lastCode(u.mobile) != null));
        ((EditText) ((ViewGroup) device.find("verificationView")).getChildAt(0)).setText(server.lastCode(u.mobile));
        assertTrue(LoginState.await(device, () -> device.current() instanceof LoginEnterPasswordActivity
                && device.current().getIntent().getIntExtra("type_password", 0) == 2));
        device.type("et_password", "newpass7");
        device.type("et_password_ensure", "newpass7");
        device.tap("tv_next_ensure");
        assertTrue(device.describe(), LoginState.await(device, () -> device.current() instanceof MainTabActivity));
        // The same object given to addUser is read here, so the reset must have changed its
        // password in place.
        assertEquals("newpass7", u.password);
        assertEquals(u.userid, UserManager.getInstance().getUserId());
    }
}
