package com.obdario.match.activity;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.Intent;

import com.obdario.launcher.AppTest;
import com.obdario.login.data.bean.LoginResultBean;
import com.obdario.login.mvp.LoginPresenter;

import org.junit.Test;
import org.robolectric.Shadows;

/** J113: the random video match screen asks the server for a video match as it opens; back leaves the match. */
public class BoyVideoTalkSearchingActivityTest extends AppTest {

    @Test
    public void videoMatchingStarts() {
        logIn("200401");
        Shadows.shadowOf(device.app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);

        device.start(new Intent(device.app(), BoyVideoTalkSearchingActivity.class));
        waitFor(() -> !server.posted("video_match_start").isEmpty());
        assertEquals(1, server.posted("video_match_start").size());
        assertEquals("200401", server.posted("video_match_start").get(0).get("_userid"));
    }

    @Test
    public void backLeavesTheVideoMatch() {
        logIn("200402");
        Shadows.shadowOf(device.app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        device.start(new Intent(device.app(), BoyVideoTalkSearchingActivity.class));
        waitFor(() -> !server.posted("video_match_start").isEmpty());

        device.back();
        waitFor(() -> !server.posted("video_match_quit").isEmpty());

        assertEquals("200402", server.posted("video_match_quit").get(0).get("_userid"));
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
