package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import server.standin.StandInServer;

/** J18: edit my own profile (obdario://setinfo): a new nickname from the editor is shown and saved to the server. */
public class UserBaseInfoActivityTest extends AppTest {

    @After
    public void logout() {
        UserManager.getInstance().clear();
    }

    @Test
    public void newNicknameIsShownAndSaved() {
        StandInServer.User u = LoginState.loginAs(server, "13800000018", "secret18");
        org.robolectric.Shadows.shadowOf(device.app()).grantPermissions(
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
        // as the app opens it: the main tabs, then the link obdario://setinfo
        device.start(new Intent(device.app(), MainTabActivity.class));
        com.obdario.common.action.DeepLinkHandler.handleUrl("obdario://setinfo", device.current());
        device.settle();
        UserBaseInfoActivity page = (UserBaseInfoActivity) device.current();
        // the page scrolls to its anchor 400 ms after opening
        org.robolectric.shadows.ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        device.tap("昵称");
        assertTrue(device.current() instanceof SetCommonValueActivity);
        device.back();
        // the nickname editor (not in the app's files) answers with the new name
        ReflectionHelpers.callInstanceMethod(page, "onActivityResult", ClassParameter.from(int.class, 1),
                ClassParameter.from(int.class, 1), ClassParameter.from(Intent.class, new Intent().putExtra("nickName", "Neo")));
        assertTrue(LoginState.await(device, () -> !server.posted("set_userinfo").isEmpty()));
        assertTrue(server.posted("set_userinfo").get(0).get("userinfo").contains("\"nickname\":\"Neo\""));
        assertEquals("Neo", u.nickname);
        assertNotNull(device.find("Neo"));
    }
}
