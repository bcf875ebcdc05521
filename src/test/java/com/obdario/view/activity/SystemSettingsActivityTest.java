/*
 * Toggles the vibrate switch on the system settings page and checks the new state in three places:
 * the checkbox, the local UserSetDao record for the user, and the settings JSON posted as
 * user_set. @After clears the user.
 */
package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdario.base.db.UserSetDao;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;

import server.standin.StandInServer;

/** J15: a notification switch is saved on the device and sent to the server. */
public class SystemSettingsActivityTest extends AppTest {

    @After
    public void logout() {
        UserManager.getInstance().clear();
    }

    @Test
    public void vibrateSwitchIsSavedAndSent() {
        StandInServer.User u = LoginState.loginAs(server, "13800000015", "secret15");
        device.start(new Intent(device.app(), SystemSettingsActivity.class));
        android.widget.CheckBox shake = (android.widget.CheckBox) device.find("set_shake_checkbox");
        boolean before = shake.isChecked();
        device.tap("set_shake_layout");
        assertEquals(!before, shake.isChecked());
        assertTrue(LoginState.await(device, () -> !server.posted("user_set").isEmpty()));
        // The expected m_shake is the inverse of the starting state as 0 or 1, so a switch that
        // was checked before the tap must be saved as 0.
        int want = before ? 0 : 1;
        assertEquals(want, UserSetDao.getUserSet(u.userid).m_shake);
        assertTrue(server.posted("user_set").get(0).get("settings").contains("\"m_shake\":" + want));
    }
}
