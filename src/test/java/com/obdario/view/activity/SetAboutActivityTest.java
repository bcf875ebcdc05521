/*
 * Checks the upgrade check from two entry points: the check_upgrade deep link on the main screen,
 * and the update row on the About page. A newer server version (99.0.0) ends on
 * VersionUpgradeActivity after one more upgrade post. An equal version (1.0.0), or no version at
 * all, shows the up-to-date toast and keeps the About page. @After removes latest_version from the
 * server's tester file and clears the user, so the next test sees no version.
 */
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

/** J16: the upgrade link opens "About", which asks the server and opens the upgrade page for a newer version. */
public class SetAboutActivityTest extends AppTest {

    @After
    public void logout() {
        server.testerFile.remove("latest_version");
        UserManager.getInstance().clear();
    }

    @Test
    public void upgradeLinkFindsTheNewerVersion() {
        server.load("{\"latest_version\":{\"version\":\"99.0.0\",\"description\":\"新版本\"}}");
        LoginState.loginAs(server, "13800000016", "secret16");
        Shadows.shadowOf(device.app()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        device.start(new Intent(device.app(), MainTabActivity.class));
        // The count is read after the main screen has started, so any upgrade post it sent while
        // opening is excluded and the link must add exactly one.
        int asked = server.posted("upgrade").size();
        DeepLinkHandler.handleUrl("obdario://check_upgrade", device.current());
        device.settle();
        assertTrue(LoginState.await(device, () -> device.current() instanceof VersionUpgradeActivity));
        assertEquals(asked + 1, server.posted("upgrade").size());
    }

    /** The app's own version is shown, and the same version on offer is no upgrade. */
    @Test
    public void sameVersionIsNoUpgrade() {
        server.load("{\"latest_version\":{\"version\":\"1.0.0\"}}");
        LoginState.loginAs(server, "13800000036", "secret36");
        device.start(new Intent(device.app(), SetAboutActivity.class));
        assertTrue(device.find("版本:1.0.0") != null);
        device.tap("set_about_updata_layout");
        String upToDate = device.app().getString(com.obdario.R.string.settingtop_checkupload_success);
        assertTrue(LoginState.await(device, () -> upToDate.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        // The last upgrade post's _ua field is split at spaces, and its first part must be
        // com.obdario/1.0.0, the same version the page shows and the server offers.
        assertEquals("com.obdario/1.0.0", server.posted("upgrade").get(server.posted("upgrade").size() - 1).get("_ua").split(" ")[0]);
    }

    @Test
    public void upToDateAppIsToldSo() {
        // No latest_version is loaded here, and @After has removed any earlier one, so the check
        // finds nothing newer.
        LoginState.loginAs(server, "13800000026", "secret26");
        device.start(new Intent(device.app(), SetAboutActivity.class));
        device.tap("set_about_updata_layout");
        String upToDate = device.app().getString(com.obdario.R.string.settingtop_checkupload_success);
        assertTrue(LoginState.await(device, () -> upToDate.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertTrue(device.current() instanceof SetAboutActivity);
    }
}
