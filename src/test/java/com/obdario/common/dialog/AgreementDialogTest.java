package com.obdario.common.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.control.init.AppConfig;
import com.obdario.launcher.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J32: a new user is shown the agreement on the login guide; accepting keeps it, refusing leaves for home. */
public class AgreementDialogTest extends AppTest {

    @Before
    public void freshSettings() {
        AppConfig.init(device.app());
    }

    @Test
    public void acceptingIsKept() {
        device.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementDialog);
        assertTrue(dialog.isShowing());
        TextView terms = dialog.findViewById(R.id.tv_content);
        assertTrue(terms.getText().toString().contains("《用户协议》"));
        dialog.findViewById(R.id.tv_yes).performClick();
        device.settle();
        assertFalse(dialog.isShowing());
        assertTrue(AppConfig.getBoolean("agreement_dialog_show", false));
    }

    @Test
    public void refusingGoesHome() {
        device.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        device.tap("tv_no");
        assertTrue(device.describe().startsWith("== system: home screen"));
        assertFalse(AppConfig.getBoolean("agreement_dialog_show", false));
        device.back(); // the user comes back to the app: the login guide, its agreement still asked
        assertTrue(device.describe().startsWith("== " + com.obdario.view.activity.LoginNewActivity.class.getName()));
        assertTrue(dialog.isShowing());
    }
}
