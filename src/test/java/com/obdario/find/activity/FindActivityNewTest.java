package com.obdario.find.activity;

import static org.junit.Assert.assertEquals;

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
}
