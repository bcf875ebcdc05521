/*
 * Opens the code page in sign-up mode (type_code 1) for a fresh number, waits for the test server
 * to issue a code, types it into the first field of the verification view, and expects the profile
 * setup page, a register request with this number and a matching server user.
 */
package com.obdario.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;

/** J5: sign-up with the SMS code: the code is sent, the typed code registers the number and logs the new user in. */
public class LoginEnterCodeActivityTest extends AppTest {

    @After
    public void logout() {
        UserManager.getInstance().clear();
    }

    @Test
    public void typedCodeRegistersAndOpensProfileSetup() {
        String mobile = "13800000005";
        device.start(new Intent(device.app(), LoginEnterCodeActivity.class)
                .putExtra("username", mobile).putExtra("type_code", 1));
        // Opening the page alone makes the code go out; no tap comes before the server holds one.
        assertTrue(LoginState.await(device, () -> server.lastCode(mobile) != null));
        EditText code = (EditText) ((ViewGroup) device.find("verificationView")).getChildAt(0);
        code.setText(server.lastCode(mobile));
        // The failure message carries the screen and the last toast, showing where the flow
        // stopped on a timeout.
        assertTrue(device.describe() + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(),
                LoginState.await(device, () -> device.current() instanceof UserDetailActivity5));
        assertEquals(mobile, server.posted("register").get(0).get("mobile"));
        String id = UserManager.getInstance().getUserId();
        assertNotNull(server.user(id));
        assertEquals(mobile, server.user(id).mobile);
    }
}
