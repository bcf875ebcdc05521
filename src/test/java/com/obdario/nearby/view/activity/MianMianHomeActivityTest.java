package com.obdario.nearby.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.nearby.view.UserInfoDetailActivity;

import org.junit.After;
import org.junit.Test;

/** J110: the match cards show the server's users by name; tapping a card opens that user's profile. */
public class MianMianHomeActivityTest extends AppTest {

    @After
    public void signOut() {
        com.obdario.control.init.ApplicationBase.userInfo = null;
    }

    @Test
    public void tappingACardOpensTheProfile() {
        server.load("{\"users\": [{\"mobile\": \"13600000011\", \"password\": \"x\", \"nickname\": \"Yunyun\", \"gender\": \"2\"},"
                + " {\"mobile\": \"13600000012\", \"password\": \"x\", \"nickname\": \"Zhenzhen\", \"gender\": \"2\"}]}");
        LoginState.loginAs(server, "13800000000", "pw");
        device.launch();
        device.start(device.intentFor("MianMianHomeActivity"));
        LoginState.await(device, () -> device.find("Yunyun") != null);

        assertFalse(server.posted("nearby_list").isEmpty());

        device.tap("Yunyun");
        LoginState.await(device, () -> !server.posted("user_detail").isEmpty());

        assertTrue(device.current() instanceof UserInfoDetailActivity);
        assertEquals("Yunyun", server.user(server.posted("user_detail").get(0).get("userid")).nickname);
    }
}
