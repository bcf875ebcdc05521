package com.obdario.me.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;

/**
 * J129: the voice signature screen asks the server for its recording limits and stays open, ready to record
 * (recording itself needs the device's microphone and is not run here).
 */
public class UserSignatureAudioActivityTest extends AppTest {

    @After
    public void signOut() {
        UserManager.getInstance().clear();
    }

    @Test
    public void loadsItsLimitsFromTheServer() {
        LoginState.loginAs(server, "13800001291", "pw");
        UserSignatureAudioActivity screen = (UserSignatureAudioActivity) device.start(
                new Intent(device.app(), UserSignatureAudioActivity.class));
        assertTrue(LoginState.await(device, () -> !server.posted("signsound_config").isEmpty()));
        device.settle();
        assertEquals(screen, device.current());
    }
}
