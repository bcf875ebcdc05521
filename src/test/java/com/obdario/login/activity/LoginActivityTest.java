package com.obdario.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;

import org.junit.Test;

/** J3: a typed number is checked with the server; a new number goes on to the SMS code page for sign-up. */
public class LoginActivityTest extends AppTest {

    @Test
    public void newNumberGoesToTheCodePage() {
        device.start(new Intent(device.app(), LoginActivity.class));
        device.tap("checkBox");
        device.type("et_mobile", "13800000003");
        device.tap("tv_next");
        assertTrue(LoginState.await(device, () -> device.current() instanceof LoginEnterCodeActivity));
        java.util.List<java.util.Map<String, String>> asked = server.posted("check_mobile");
        assertEquals("13800000003", asked.get(asked.size() - 1).get("mobile"));
        assertEquals("13800000003", device.current().getIntent().getStringExtra("username"));
    }
}
