package com.obdario.control.init;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdario.control.tools.UmengTracker;
import com.obdario.launcher.AppTest;
import com.obdario.login.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** J24: the app tracks screen events only after the user has accepted the agreement and the SDKs are started. */
public class ApplicationBaseTest extends AppTest {

    private static boolean tracked(String event) {
        return ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.equals("event " + event));
    }

    @Test
    public void eventsAreTrackedOnlyAfterConsent() {
        device.start(new Intent(device.app(), LoginActivity.class));
        assertFalse(tracked(UmengTracker.loginRegistration));

        AppConfig.putBoolean("agreement_dialog_show", true);
        ApplicationBase.initSdk();
        device.start(new Intent(device.app(), LoginActivity.class));
        assertTrue(tracked(UmengTracker.loginRegistration));
    }
}
