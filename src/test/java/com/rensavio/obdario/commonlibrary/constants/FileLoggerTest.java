/*
 * Checks that Logger writes a file when UserManager.debugMode is on and a user is signed in. The
 * file path is Logger.getLogPath() plus the user's getLogFileName() plus ".log", and a log(tag,
 * event, text) call appears there as "[tag]: event: text". @After turns debug mode off and clears
 * the user id so that later tests log normally.
 */
package com.rensavio.obdario.commonlibrary.constants;

import static org.junit.Assert.assertTrue;

import com.obdario.launcher.AppTest;
import com.rensavio.android.sdk.utils.log.Logger;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** J31: in a debug run the app's log lines are written to the day's log file of the signed-in user. */
public class FileLoggerTest extends AppTest {

    @After
    public void normalRun() {
        UserManager.debugMode = false;
        UserManager.getInstance().setUserId("");
    }

    @Test
    public void aDebugRunWritesTheLogFile() throws Exception {
        // The application is created before debug mode and the user are set.
        device.app();
        UserManager.debugMode = true;
        UserManager.getInstance().setUserId("1001");
        Logger.log("chat", "send", "hello there");
        File file = new File(Logger.getLogPath() + UserManager.getInstance().getLogFileName() + ".log");
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("[chat]: send: hello there"));
    }
}
