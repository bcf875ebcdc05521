package com.obdario.live.streaming.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * J102: real-name verification sends the name and ID number to the server's face check (the face SDK is a stand-in);
 * an ID number that is not well formed is refused with the server's message and the form stays, a well-formed one passes.
 */
public class IdentificationActivityTest extends AppTest {

    @After
    public void signOut() {
        UserManager.getInstance().setUserId("");
        UserManager.getInstance().setToken("");
    }

    @Test
    public void aMalformedIdIsRefusedAndAWellFormedOnePasses() {
        LoginState.loginAs(server, "13900000501", "pw");
        Shadows.shadowOf(device.app()).grantPermissions(Manifest.permission.CAMERA);
        device.start(new Intent(device.app(), IdentificationActivity.class));

        device.tap("btn_identification");
        assertTrue("nothing is sent without a name", server.posted("certify_face").isEmpty());

        device.type("et_real_name", "张三");
        device.type("et_id_card", "12345");
        device.tap("btn_identification");
        assertTrue("refused with the server's message", LoginState.await(device, () -> "实名认证失败".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue("the form stays", device.current() instanceof IdentificationActivity);
        int asked = server.posted("certify_face").size();

        device.type("et_id_card", "110101199003077774");
        device.tap("btn_identification");
        assertTrue(LoginState.await(device, () -> server.posted("certify_face").size() > asked));
        Map<String, String> init = server.posted("certify_face").get(asked);
        assertEquals("init", init.get("action"));
        assertEquals("张三", init.get("realname"));
        assertTrue(init.get("idnumber").replace(" ", "").equals("110101199003077774"));

        // the face scan (a stand-in) ends; the result is asked with the certify id the init answer gave
        assertTrue(LoginState.await(device, () -> server.posted("certify_face").size() == asked + 2));
        Map<String, String> select = server.posted("certify_face").get(asked + 1);
        assertEquals("select", select.get("action"));
        assertTrue(select.get("certify_id").startsWith("cert" + (asked + 1) + "_"));
        assertTrue("the result closes the check", LoginState.await(device, () -> !(device.current() instanceof IdentificationActivity)));
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
    }
}
