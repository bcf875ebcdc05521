package com.obdario.match.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.Manifest;
import android.content.Intent;

import com.obdario.launcher.AppTest;
import com.obdario.login.data.bean.LoginResultBean;
import com.obdario.login.mvp.LoginPresenter;

import org.junit.Test;
import org.robolectric.Shadows;

/** J112: the random voice match screen asks the server to match, and quitting tells the server to stop. */
public class BoySearchingActivityTest extends AppTest {

    @Test
    public void matchingStartsAndQuitCancelsIt() {
        logIn("200301");
        Shadows.shadowOf(device.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        device.start(new Intent(device.app(), BoySearchingActivity.class));
        waitFor(() -> !server.posted("match_start").isEmpty());
        assertEquals("1", server.posted("match_start").get(0).get("match_type"));

        device.tap("quit_btn");
        waitFor(() -> !(device.current() instanceof BoySearchingActivity));
        assertEquals(1, server.posted("match_quit").size());
        assertFalse(device.current() instanceof BoySearchingActivity);
    }

    /** Lets the looper and the app's background requests run until the condition holds (at most 5 s). */
    private void waitFor(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            device.settle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        device.settle();
    }

    private void logIn(String userid) {
        LoginResultBean r = new LoginResultBean();
        r.setUserid(userid);
        r.setToken("t-" + userid);
        r.setGender("1");
        r.setIsblank("0");
        LoginPresenter.saveLogin("13800000000", "pw", r);
    }
}
