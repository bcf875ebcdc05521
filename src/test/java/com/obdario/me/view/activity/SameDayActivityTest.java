/*
 * Checks the same-day link. With the fixture matching user 2001 to 2002, the page opened as 2001
 * must show the match's open text and nickname. Its action button must then replace that text with
 * the done text.
 */
package com.obdario.me.view.activity;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;

/** J46: the same-day link opens the page for the matched user, shows what they share and does the same-day action. */
public class SameDayActivityTest extends AppTest {

    @After
    public void signOut() {
        UserManager.getInstance().clear();
    }

    @Test
    public void showsTheMatchAndDoesIt() {
        // The same_day entry is keyed by the signed-in user's id; open and done are the texts the
        // result view shows before and after the action.
        server.load("{\"users\":[{\"userid\":\"2001\",\"mobile\":\"13800000571\",\"password\":\"pw\",\"nickname\":\"Lena\",\"gender\":\"2\"},"
                + "{\"userid\":\"2002\",\"mobile\":\"13800000572\",\"password\":\"pw\",\"nickname\":\"Marek\",\"gender\":\"1\"}],"
                + "\"same_day\":{\"2001\":{\"userid\":\"2002\",\"content\":\"c\",\"open\":\"shared\",\"done\":\"sent\"}}}");
        LoginState.loginAs(server, "13800000571", "pw");
        device.launch();
        device.tap("确定");
        device.allow();
        device.start(device.intentFor("obdario://same_day?scene=my"));
        assertTrue(LoginState.await(device, () -> device.current() instanceof SameDayActivity
                && "shared".contentEquals(((TextView) device.find("tv_result")).getText())));
        // Marek is the nickname of user 2002, the match.
        assertTrue("Marek".contentEquals(((TextView) device.find("tv_nickname")).getText()));

        device.tap("tv_same_day");
        assertTrue(LoginState.await(device, () -> "sent".contentEquals(((TextView) device.find("tv_result")).getText())));
    }
}
