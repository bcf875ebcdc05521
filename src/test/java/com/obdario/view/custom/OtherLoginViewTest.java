package com.obdario.view.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.login.activity.LoginActivity;
import com.obdario.login.activity.UserDetailActivity5;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Map;

/** J4: QQ login on the login page: without QQ the user is told to install it; QQ's answer signs in on the server. */
public class OtherLoginViewTest extends AppTest {

    @After
    public void logout() {
        UserManager.getInstance().clear();
    }

    @Test
    public void qqAnswerLogsInWithThatIdentity() throws Exception {
        Activity login = device.start(new Intent(device.app(), LoginActivity.class));
        device.tap("checkBox");
        device.tap("QQ");
        assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());
        // QQ hands its authorization back to the page, as the platform delivers an activity result
        Intent answer = new Intent().putExtra("key_response", "{\"access_token\":\"qq-token-1\",\"openid\":\"o1\"}");
        Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(login, 11101, Activity.RESULT_OK, answer);
        assertTrue(LoginState.await(device, () -> device.current() instanceof UserDetailActivity5));
        Map<String, String> sent = server.posted("user_login").get(0);
        assertEquals("qq-token-1", sent.get("token"));
        assertEquals(server.posted("user_login").size(), 1);
        assertTrue(!UserManager.getInstance().getUserId().isEmpty());
    }
}
