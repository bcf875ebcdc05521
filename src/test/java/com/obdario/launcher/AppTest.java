package com.obdario.launcher;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.standin.StandInServer;

import java.io.IOException;

/**
 * Base of the job tests: the app as it starts (the manifest's ApplicationBase), its server stand-in on 127.0.0.1
 * (the app setting obdario.server points at it), and a Device that starts, taps and types as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = {ShadowLocalActivityManager.class, ShadowLocalActivityManager.RealTabHost.class,
        ShadowLocalActivityManager.RealTabSpec.class, ShadowLocalActivityManager.RealTabActivity.class,
        ShadowLocalActivityManager.RealActivityGroup.class})
public abstract class AppTest {
    protected static StandInServer server;
    protected Device device;

    @BeforeClass
    public static void startServer() throws IOException {
        server = new StandInServer();
        System.setProperty("obdario.server", "http://" + server.start(null));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void newDevice() {
        device = new Device();
    }
}
