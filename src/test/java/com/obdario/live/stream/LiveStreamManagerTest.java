/*
 * Checks that the live stream manager loads the beauty library when handed a beauty configuration
 * whose mode is on, and unloads it when the stream is destroyed. It also checks that a mode of "0"
 * leaves the library unloaded. The first test gets its configuration the way the app does: it
 * signs in, runs the live-config fetch, and waits for the static LiveListFragment.beautyConfig to
 * be filled. It then gives that configuration and a camera-mode BeautyManager to a new stream.
 */
package com.obdario.live.stream;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obdario.find.fragment.LiveListFragment;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.live.asynctask.FetchLiveConfigTask;
import com.obdario.live.beauty.BeautyManager;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;

/** J105: the stream manager puts the server's beauty library on the stream (vendor SDKs are stand-ins) and releases it. */
public class LiveStreamManagerTest extends AppTest {

    @After
    public void signOut() {
        // Blank id and token leave the shared UserManager signed out, so the next test does not
        // inherit this login.
        UserManager.getInstance().setUserId("");
        UserManager.getInstance().setToken("");
    }

    @Test
    public void serverBeautyLibraryIsLoadedOnTheStreamAndReleasedAtTheEnd() throws InterruptedException {
        // Mode "3" is a non-zero mode, so setBeautyConfig is expected to load the library, unlike
        // the "0" of the second test.
        server.load("{\"beauty_config\": {\"beautifymode\": \"3\"}}");
        LoginState.loginAs(server, "13900000601", "pw");
        new FetchLiveConfigTask(null).executeTask();
        // The fetch is asynchronous. await polls until the static field is set and returns false
        // if it never is.
        assertTrue(LoginState.await(device, () -> LiveListFragment.beautyConfig != null));

        BeautyManager beauty = new BeautyManager(device.app(), BeautyManager.MODE_CAMERA);
        LiveStreamManager stream = new LiveStreamManager(device.app(), "1", false, true);
        stream.setBeautyConfig(LiveListFragment.beautyConfig, beauty);
        assertTrue("the beauty library is loaded for the stream", beauty.isBeautyLoaded());
        // the processor takes frames once it has seen the library loaded (checked every 300 ms)
        Thread.sleep(400);
        stream.destroy();
        assertFalse("ending the live releases it", beauty.isBeautyLoaded());
    }

    @Test
    public void beautyOffLeavesTheLibraryUnloaded() {
        BeautyConfig off = new BeautyConfig();
        off.setBeautifymode("0");
        BeautyManager beauty = new BeautyManager(device.app(), BeautyManager.MODE_CAMERA);
        LiveStreamManager stream = new LiveStreamManager(device.app(), "1", false, true);
        stream.setBeautyConfig(off, beauty);
        assertFalse(beauty.isBeautyLoaded());
        stream.destroy();
    }
}
