package com.obdario.view.activity;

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

/** J10: the main screen fetches the signed-in user's profile (in a process of its own, as after a fresh login). */
public class MainTabUserNameTest extends AppTest {

    @After
    public void logout() {
        UserManager.getInstance().clear();
    }

    /** J10: once the main screen has the user's profile, the app's own notes name the user (family join note). */
    @Test
    public void theSignedInUsersNameReachesTheAppsNotes() {
        LoginState.loginAs(server, "13800000010", "secret10");
        Shadows.shadowOf(device.app()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        device.start(new Intent(device.app(), MainTabActivity.class));
        server.load("{\"families\":[{\"id\":\"F10\",\"name\":\"Lake\",\"is_stranger\":\"1\",\"members\":{}}]}");
        // the main screen's request for the user's own profile is answered
        assertTrue(LoginState.await(device, () -> "user0010".equals(com.obdario.control.init.ApplicationBase.getUserInfo().getNickname())));
        com.obdario.common.action.DeepLinkHandler.handleUrl("obdario://family_detail?id=F10", device.current());
        assertTrue(LoginState.await(device, () -> device.find("Lake") != null));
        device.tap("btn_join");
        assertTrue(LoginState.await(device, () -> LoginState.dialog() != null));
        android.widget.EditText note = LoginState.dialog().findViewById(com.obdario.R.id.et_num);
        assertEquals("我是user0010，希望能够加入你们的家族。", note.getText().toString());
    }

}
