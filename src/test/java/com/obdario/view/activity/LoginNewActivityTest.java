package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdario.common.dialog.AgreementDialog;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.login.activity.LoginActivity;

import org.junit.Test;

/** J1: the login guide page asks for the agreement first; once accepted, "login" opens the number page. */
public class LoginNewActivityTest extends AppTest {

    @Test
    public void acceptTheAgreementThenLoginOpensTheNumberPage() {
        device.launch();
        assertEquals(LoginNewActivity.class, device.current().getClass());
        assertTrue(LoginState.dialog() instanceof AgreementDialog);
        LoginState.tapInDialog(device, "同意");
        device.tap("view_login");
        assertEquals(LoginActivity.class, device.current().getClass());
    }
}
