package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;

import com.google.android.material.tabs.TabLayout;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.login.activity.LoginActivity;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;

/** J10, J13: the main tabs as the server sets them, and logging out from there. */
public class MainTabActivityTest extends AppTest {

    private MainTabActivity main;

    @Before
    public void signedIn() {
        LoginState.loginAs(server, "13800000010", "secret10");
        Shadows.shadowOf(device.app()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        main = (MainTabActivity) device.start(new Intent(device.app(), MainTabActivity.class));
    }

    @After
    public void logout() {
        UserManager.getInstance().clear();
    }

    /** J10 */
    @Test
    public void tabsComeFromTheServerAndSwitch() {
        TabLayout bar = main.findViewById(R.id.tabLayout);
        assertTrue(LoginState.await(device, () -> bar.getTabCount() == 2));
        assertEquals("[message, my]", main.getTabTags().toString());
        bar.getTabAt(1).select();
        device.settle();
        assertEquals("my", main.tabHost.getCurrentTabTag());
    }

    /** J13 */
    @Test
    public void logoutClearsTheUserAndOpensTheLoginPage() {
        device.app().sendBroadcast(new Intent(BroadcastActions.ACTION_LOGOUT));
        device.settle();
        assertEquals(LoginActivity.class, device.current().getClass());
        assertEquals("", UserManager.getInstance().getUserId());
        assertEquals("", UserManager.getInstance().getToken());
    }
}
