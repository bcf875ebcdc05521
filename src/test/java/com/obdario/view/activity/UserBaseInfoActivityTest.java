package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;

import server.standin.StandInServer;

/**
 * J18: edit my own profile (obdario://setinfo): a new nickname from the editor is shown and saved to the server; a
 * signature, a weight and a hometown saved are still there when the editor is opened again after the main screen, and
 * the signature is the one the profile page shows and saves.
 */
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
        device.waitSeconds(0.5); // the page scrolls to its anchor 400 ms after opening
        device.tap("昵称");
        assertTrue(device.current() instanceof SetCommonValueActivity);
        device.type("et_value", "Neo");
        device.tap("保存");
        assertTrue(device.current() instanceof UserBaseInfoActivity);
        assertTrue(LoginState.await(device, () -> !server.posted("set_userinfo").isEmpty()));
        assertTrue(server.posted("set_userinfo").get(0).get("userinfo").contains("\"nickname\":\"Neo\""));
        assertEquals("Neo", u.nickname);
        assertNotNull(device.find("Neo"));
    }

    @Test
    public void signatureAndWeightStayAfterTheMainScreen() {
        server.load("{\"user_ext_conf\":{\"ext_weight\":[\"50kg\",\"55kg\",\"60kg\"]}}");
        StandInServer.User u = LoginState.loginAs(server, "13800000118", "secret118");
        org.robolectric.Shadows.shadowOf(device.app()).grantPermissions(
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
        device.start(new Intent(device.app(), MainTabActivity.class));
        device.start(device.intentFor("obdario://setinfo"));
        device.tap("个性签名");
        device.type("content", "爱看海的人");
        device.tap("保存");
        device.tap("体重");
        device.tap("确定"); // the picker opens on its first choice
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("爱看海的人") != null && device.find("50kg") != null));
        assertEquals(null, device.find("nullnull")); // no hometown yet: 家乡 shows none
        device.tap("家乡");
        device.tap("确定"); // the region picker (the app's province list) opens on its first choice
        device.back(); // the main screen comes back and fetches her profile again
        assertTrue(LoginState.await(device, () -> device.current() instanceof MainTabActivity));
        device.waitSeconds(1);
        device.start(device.intentFor("obdario://setinfo"));
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("爱看海的人") != null
                && device.find("50kg") != null && device.find("北京") != null));

        // one signature: the profile page shows the editor's, and the one saved there shows in the editor
        device.start(new Intent(device.app(), UserInfoDetailActivity.class).putExtra("userid", u.userid));
        LoginState.await(device, () -> !server.posted("user_detail").isEmpty());
        device.waitSeconds(1);
        assertNotNull(device.describe(), device.find("爱看海的人"));
        device.tap("rel_middle");
        device.type("content", "海边的风");
        device.tap("保存");
        device.start(device.intentFor("obdario://setinfo"));
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("海边的风") != null));
    }
}
