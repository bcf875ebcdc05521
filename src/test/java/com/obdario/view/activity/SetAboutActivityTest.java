package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;

import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.activity.VersionUpgradeActivity;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;

import server.standin.ApiPart1a;

/** J16: the upgrade link opens "About", which asks the server and opens the upgrade page for a newer version. */
public class SetAboutActivityTest extends AppTest {

    @After
    public void logout() {
        ApiPart1a.LATEST_VERSION.clear();
        UserManager.getInstance().clear();
    }

    @Test
    public void upgradeLinkFindsTheNewerVersion() {
        ApiPart1a.LATEST_VERSION.put("version", "99.0.0");
        ApiPart1a.LATEST_VERSION.put("description", "新版本");
        LoginState.loginAs(server, "13800000016", "secret16");
        Shadows.shadowOf(device.app()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        device.start(new Intent(device.app(), MainTabActivity.class));
        DeepLinkHandler.handleUrl("obdario://check_upgrade", device.current());
        device.settle();
        assertTrue(LoginState.await(device, () -> device.current() instanceof VersionUpgradeActivity));
        assertEquals(1, server.posted("upgrade").size());
    }

    @Test
    public void upToDateAppIsToldSo() {
        LoginState.loginAs(server, "13800000026", "secret26");
        device.start(new Intent(device.app(), SetAboutActivity.class));
        device.tap("set_about_updata_layout");
        String upToDate = device.app().getString(com.obdario.R.string.settingtop_checkupload_success);
        assertTrue(LoginState.await(device, () -> upToDate.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertTrue(device.current() instanceof SetAboutActivity);
    }
}
