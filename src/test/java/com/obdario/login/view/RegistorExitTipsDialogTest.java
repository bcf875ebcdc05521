package com.obdario.login.view;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdario.common.ProfileNavigator;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.login.activity.LoginQuickActivity;
import com.obdario.login.activity.UserDetailActivity5;
import com.obdario.view.activity.LoginNewActivity;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;

/** J9: leaving the profile setup asks first; confirming goes back to the login page. */
public class RegistorExitTipsDialogTest extends AppTest {

    @After
    public void logout() {
        UserManager.getInstance().clear();
    }

    @Test
    public void backAsksThenReturnsToLogin() {
        LoginState.loginAs(server, "13800000009", "secret09");
        device.start(new Intent(device.app(), LoginNewActivity.class));
        ProfileNavigator.open(device.current());
        device.settle();
        assertTrue(device.current() instanceof UserDetailActivity5);
        device.back();
        assertTrue(device.describe() + org.robolectric.shadows.ShadowDialog.getLatestDialog(), LoginState.dialog() instanceof RegistorExitTipsDialog);
        LoginState.tapInDialog(device, "退出");
        // the exit goes back to the one-tap login page (the fast login type the app keeps)
        assertTrue(device.describe(), device.current() instanceof LoginQuickActivity);
    }
}
