/*
 * Logs a user in, grants location, opens the main tab screen with no tab list loaded on the
 * server, and checks three things: the screen posts a config request, it shows zero tabs, and it
 * stays in front. The @After step clears the signed-in user so the next test starts logged out.
 */
package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;

import com.google.android.material.tabs.TabLayout;
import com.obdario.R;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;

/** J10: a server that sets no tabs gives an empty tab bar, and the main screen still opens. */
public class MainTabNoTabsTest extends AppTest {

    @After
    public void logout() {
        UserManager.getInstance().clear();
    }

    @Test
    public void noTabsSetMeansNoTabs() {
        LoginState.loginAs(server, "13800000110", "secret110");
        Shadows.shadowOf(device.app()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        MainTabActivity main = (MainTabActivity) device.start(new Intent(device.app(), MainTabActivity.class));
        // The config post is awaited first, so the tab count is read only after the screen has
        // asked the server for its settings.
        assertTrue(LoginState.await(device, () -> !server.posted("config").isEmpty())); // asked for the missing tabs
        assertEquals(0, ((TabLayout) main.findViewById(R.id.tabLayout)).getTabCount());
        assertEquals(MainTabActivity.class, device.current().getClass());
    }
}
