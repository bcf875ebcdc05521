package com.obdario.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.obdario.common.entity.AppEvaluateDataBean;
import com.obdario.launcher.AppTest;
import com.obdario.view.activity.SetFanngkActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J35: the app popup asks for a rating; a complaint without its own link opens the feedback page and closes the popup. */
public class CommonDialogActivityTest extends AppTest {

    @Test
    public void aComplaintOpensFeedback() {
        AppEvaluateDataBean data = new AppEvaluateDataBean();
        data.setText_encourage("Do you like us?");
        data.setText_good("Five stars");
        data.setText_bad("Complain");
        device.start(new Intent(device.app(), CommonDialogActivity.class)
                .putExtra("KEY_COMMONDIALOG_INDEXFROM", 2).putExtra("KEY_DATA", data));
        CommonDialogActivity popup = (CommonDialogActivity) device.current();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView complain = dialog.findViewById(com.obdario.R.id.tv_complaints);
        assertEquals("Complain", complain.getText().toString());
        complain.performClick();
        device.settle();
        assertTrue(popup.isFinishing());
        assertEquals(SetFanngkActivity.class, device.current().getClass());
    }
}
