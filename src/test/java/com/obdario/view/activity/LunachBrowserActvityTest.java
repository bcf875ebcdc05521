package com.obdario.view.activity;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;

/** J21: a push or browser link opens the app: the start page hands the link to the main tabs, which open it. */
public class LunachBrowserActvityTest extends AppTest {

    @After
    public void logout() {
        UserManager.getInstance().clear();
    }

    @Test
    public void linkOpensItsPageOverTheMainTabs() {
        LoginState.loginAs(server, "13800000021", "secret21");
        Shadows.shadowOf(device.app()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        device.start(new Intent(device.app(), LunachBrowserActvity.class).setData(Uri.parse("hwpush://obdario://setinfo")));
        assertTrue(device.describe(), LoginState.await(device, () -> device.current() instanceof UserBaseInfoActivity));
    }
}
