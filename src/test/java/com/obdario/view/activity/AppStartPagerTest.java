package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;

import com.obdario.launcher.AppTest;

import org.junit.Test;

/** The start: the manifest's launcher sends a new user on to the login guide page. */
public class AppStartPagerTest extends AppTest {

    @Test
    public void newUserGoesToTheLoginGuide() {
        device.launch();
        assertEquals(LoginNewActivity.class, device.current().getClass());
    }
}
