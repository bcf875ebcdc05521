package com.obdario.me.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import android.media.MediaRecorder;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * J129: the voice signature screen (opened from its link) asks the server for its recording limits and sample text, shows
 * the sample; a press held past the minimum records a voice that the save button uploads; the profile editor then shows it.
 */
public class UserSignatureAudioActivityTest extends AppTest {

    @After
    public void signOut() {
        UserManager.getInstance().clear();
    }

    @Test
    public void aHeldPressRecordsAVoiceTheProfileUploads() {
        LoginState.loginAs(server, "13800001291", "pw");
        server.load("{\"signsound_config\": {\"min_time\": \"3\", \"max_time\": \"30\", \"show_next_button\": \"1\","
                + " \"content\": [{\"title\": \"Read this\", \"content\": \"Hello there\"}]}}");
        device.launch(); // the app as it starts for a signed-in user
        device.tap("确定");
        device.allow();
        device.start(device.intentFor("obdario://signsound")); // the recorder from its link, no profile editor open
        UserSignatureAudioActivity screen = (UserSignatureAudioActivity) device.current();
        assertTrue(LoginState.await(device, () -> !server.posted("signsound_config").isEmpty()));
        assertTrue(LoginState.await(device, () -> device.find("Hello there") != null));
        assertNotNull(device.find("Read this"));
        assertEquals(screen, device.current());
        device.hold("touchView"); // the first press asks for the microphone
        device.tap("确定");
        device.allow();
        device.hold("touchView", 4); // recording starts once the press is long, and ends as the finger lifts
        assertEquals("00:03", ((android.widget.TextView) device.find("textViewRecord")).getText().toString());
        device.waitSeconds(1); // the clip is finished; the user looks, then saves
        device.tap("imageViewSave"); // uploaded; the screen closes
        assertTrue(screen.isFinishing());
        assertTrue(LoginState.await(device, () -> "语音签名已上传".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        device.start(device.intentFor("obdario://setinfo")); // the profile editor's voice row shows the clip's length
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("3\"") != null));
        assertEquals("3", server.posted("signsound_upload").get(0).get("time"));
    }

    /** A microphone that recorded nothing: stopping the recorder fails, as the platform's recorder does then. */
    @Implements(MediaRecorder.class)
    public static class SilentMicrophone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            throw new RuntimeException("stop failed");
        }
    }

    @Test
    @Config(shadows = SilentMicrophone.class)
    public void aTakeTheRecorderCouldNotFinishLetsTheUserLeave() {
        LoginState.loginAs(server, "13800001292", "pw");
        server.load("{\"signsound_config\": {\"min_time\": \"3\", \"max_time\": \"30\", \"show_next_button\": \"1\","
                + " \"content\": [{\"title\": \"Read this\", \"content\": \"Hello there\"}]}}");
        device.launch();
        if (device.find("确定") != null) { // the location page, on a phone that hasn't answered it yet
            device.tap("确定");
            device.allow();
        }
        device.start(device.intentFor("obdario://signsound"));
        UserSignatureAudioActivity screen = (UserSignatureAudioActivity) device.current();
        assertTrue(LoginState.await(device, () -> device.find("Hello there") != null));
        device.hold("touchView");
        if (device.find("确定") != null) { // the microphone, unless granted before
            device.tap("确定");
            device.allow();
        }
        device.hold("touchView", 4); // stopped by hand; the recorder reports the take as not recorded
        device.waitSeconds(1);
        device.back(); // no voice was kept: the screen closes
        assertTrue(device.describe(), screen.isFinishing());
    }
}
