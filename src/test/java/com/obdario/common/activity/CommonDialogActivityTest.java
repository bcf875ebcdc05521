package com.obdario.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.obdario.common.entity.AppEvaluateDataBean;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.view.activity.SetFanngkActivity;

import org.junit.Test;

/**
 * J35: the app popup: started as the greeting and the gift panel start it on too few coins, it is the recharge popup
 * with the server's products, and closing it closes the popup screen; asked for a rating, a complaint without its own
 * link opens the feedback page and closes the popup.
 */
public class CommonDialogActivityTest extends AppTest {

    @Test
    public void startedWithoutAnIndexItShowsTheRechargePopupWithTheProducts() {
        server.load("{\"products\": [{\"id\": \"p1\", \"price\": \"6\", \"list_title\": \"60 coins\"},"
                + " {\"id\": \"p6\", \"price\": \"30\", \"list_title\": \"300 coins\"}]}");
        LoginState.loginAs(server, "13900003501", "pw3501");
        device.launch();
        device.tap("确定");
        device.allow();
        Activity popup = device.start(new Intent(device.app(), CommonDialogActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertTrue("it lists the server's products", LoginState.await(device,
                () -> device.describe().contains("60 coins") && device.describe().contains("300 coins")));
        assertSame(popup, device.current());

        device.tap("iv_close");
        assertTrue(popup.isFinishing() || popup.isDestroyed());
    }

    @Test
    public void aComplaintOpensFeedback() {
        AppEvaluateDataBean data = new AppEvaluateDataBean();
        data.setText_encourage("Do you like us?");
        data.setText_good("Five stars");
        data.setText_bad("Complain");
        device.start(new Intent(device.app(), CommonDialogActivity.class)
                .putExtra("KEY_COMMONDIALOG_INDEXFROM", 2).putExtra("KEY_DATA", data));
        CommonDialogActivity popup = (CommonDialogActivity) device.current();
        assertEquals("Complain", ((TextView) device.find("tv_complaints")).getText().toString());
        device.tap("Complain");
        assertTrue(popup.isFinishing());
        assertEquals(SetFanngkActivity.class, device.current().getClass());
    }
}
