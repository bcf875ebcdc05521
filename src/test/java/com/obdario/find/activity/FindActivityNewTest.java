package com.obdario.find.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;

import org.junit.After;
import org.junit.Test;

/**
 * J107: the live tab shows the category tabs kept from the app's configuration; with none kept it shows the empty
 * view, whose reload asks the server for the tabs. (The live categories are the server's own configuration, which
 * the stand-in doesn't have.)
 */
public class FindActivityNewTest extends AppTest {

    @After
    public void signOut() {
        com.obdario.control.init.ApplicationBase.userInfo = null;
    }

    @Test
    public void liveTabWithoutTabsOffersReloadThatAsksTheServer() {
        LoginState.loginAs(server, "13800550000", "pw");
        device.start(new Intent(device.app(), FindActivityNew.class));
        LoginState.await(device, () -> device.find("rel_live_list_empty").getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, device.find("tv_reload").getVisibility());

        View empty = device.find("rel_live_list_empty");
        device.tap("tv_reload");
        LoginState.await(device, () -> server.posted("live_tabs").size() == 1 && empty.getVisibility() == View.VISIBLE);
        assertEquals(1, server.posted("live_tabs").size());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    /** The live tab's start-live entry opens the live start page (the main screen takes the entry's broadcast). */
    @Test
    public void theStartLiveEntryOpensTheLiveStartPage() {
        server.load("{\"main_tabs\":[\"live\",\"my\"]}");
        LoginState.loginAs(server, "13800550001", "pw");
        org.robolectric.Shadows.shadowOf(device.app()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        device.launch();
        LoginState.await(device, () -> device.find("iv_right") != null);
        device.tap("iv_right");
        assertTrue(device.describe(), LoginState.await(device,
                () -> device.current() instanceof com.obdario.live.activity.LiveAnchorActivity));
    }
}
