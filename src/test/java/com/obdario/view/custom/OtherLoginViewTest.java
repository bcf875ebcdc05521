/*
 * Drives the login page through the test device: it ticks the agreement box, taps a social-login
 * button, then checks either the toast or the sign-in that follows. The system property
 * social.account decides what the app sees as the phone's signed-in account for that platform.
 * While the property is unset, a tap on QQ or 微信 gives the install toast. Once it is set, the app
 * posts user_login with that value as the token and moves on to UserDetailActivity5. @After clears
 * both the property and the stored user, so no account carries over into the next test.
 */
package com.obdario.view.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.login.activity.LoginActivity;
import com.obdario.login.activity.UserDetailActivity5;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** J4: social login on the login page: without the platform's app the user is told to install it; its account signs in on the server. */
public class OtherLoginViewTest extends AppTest {

    @After
    public void logout() {
        // Cleared so that a later test starting without the property again sees no installed app.
        System.clearProperty("social.account");
        UserManager.getInstance().clear();
    }

    @Test
    public void qqAccountLogsInOnTheServer() {
        device.start(new Intent(device.app(), LoginActivity.class));
        device.tap("checkBox");
        device.tap("QQ");
        assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());

        // Setting the property after the first tap shows that the same page switches from the
        // install toast to a sign-in without being reopened.
        System.setProperty("social.account", "qq-alice"); // the phone's QQ, signed in
        device.tap("QQ");
        assertTrue(LoginState.await(device, () -> device.current() instanceof UserDetailActivity5));
        // user_login may have been posted before in the run, so the last entry is the one this tap
        // produced.
        List<Map<String, String>> sent = server.posted("user_login");
        assertEquals("qq-alice", sent.get(sent.size() - 1).get("token"));
        assertTrue(!UserManager.getInstance().getUserId().isEmpty());
    }

    @Test
    public void weiboAccountLogsInOnTheServer() {
        // Here the account is set before the page opens, so the first tap already signs in with no
        // install toast.
        System.setProperty("social.account", "wb-bob");
        device.start(new Intent(device.app(), LoginActivity.class));
        device.tap("checkBox");
        device.tap("微博");
        assertTrue(LoginState.await(device, () -> device.current() instanceof UserDetailActivity5));
        List<Map<String, String>> sent = server.posted("user_login");
        assertEquals("wb-bob", sent.get(sent.size() - 1).get("token"));
    }

    @Test
    public void wechatAccountLogsInOnTheServer() {
        device.start(new Intent(device.app(), LoginActivity.class));
        device.tap("checkBox");
        device.tap("微信");
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        System.setProperty("social.account", "wx-carl"); // the phone's WeChat, signed in
        device.tap("微信");
        assertTrue(LoginState.await(device, () -> device.current() instanceof UserDetailActivity5));
        List<Map<String, String>> sent = server.posted("user_login");
        assertEquals("wx-carl", sent.get(sent.size() - 1).get("token"));
        // login_type tells the server which platform the token came from; the WeChat path sends 3.
        assertEquals("3", sent.get(sent.size() - 1).get("login_type"));
    }
}
