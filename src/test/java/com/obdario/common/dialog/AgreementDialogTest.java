package com.obdario.common.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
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
        dialog.findViewById(R.id.tv_no).performClick();
        Intent home = shadowOf(device.current()).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(dialog.isShowing());
        assertFalse(AppConfig.getBoolean("agreement_dialog_show", false));
    }
}
