/*
 * Loads after-login settings with an overlay dialog and one settings row, signs in, and starts the
 * main screen so the app fetches them. It then opens AudioSettingActivity twice. Without overlay
 * permission, a dialog that cannot be cancelled must show and is closed with its left button. With
 * permission, no dialog appears, the row shows its tips, and tapping it opens
 * CommonSettingActivity.
 */
package com.obdario.more.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.obdario.control.init.ApplicationBase;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.view.activity.MainTabActivity;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/** J137: call settings ask for the overlay permission while it is missing; their rows open what they name. */
public class AudioSettingActivityTest extends AppTest {

    /** Signs out and drops the settings again, so that later tests start as a new user. */
    @org.junit.After
    public void signOut() {
        UserManager.getInstance().clear();
        // The dialog and the rows both come from this settings object, so it is dropped too,
        // keeping this test's settings out of later tests.
        ApplicationBase.setAfterBean(null);
    }

    @Test
    public void asksForOverlayWithoutItAndARowOpensWhatItNames() {
        server.load("{\"after_login\": {\"setting_float_item\": {\"dialog_popup\": {\"title\": \"开启悬浮窗\","
                + " \"content\": \"来电时显示通话\", \"right_button\": \"去开启\", \"left_button\": \"取消\"},"
                + " \"setting_item_list\": [{\"key\": \"other\", \"title\": \"通用设置\", \"tips\": \"来电提醒与免打扰\","
                + " \"tag\": \"obdario://common_setting\"}]}}}");
        LoginState.loginAs(server, "13800001371", "pw");
        // the main screen, as after login, asks for the user's settings
        device.start(new Intent(device.app(), MainTabActivity.class));
        // The settings activity reads the fetched settings, so it must not open before they have
        // arrived.
        assertTrue(LoginState.await(device, () -> ApplicationBase.getAfterBean().getSetting_float_item() != null));

        // With the permission reported missing, opening the screen must bring up the overlay
        // dialog.
        ShadowSettings.setCanDrawOverlays(false);
        device.start(new Intent(device.app(), AudioSettingActivity.class));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask != null && ask.isShowing());
        // A dialog that cannot be cancelled closes only through its buttons, not by back or an
        // outside tap.
        assertFalse(org.robolectric.Shadows.shadowOf(ask).isCancelable());
        device.tap("取消");

        device.back();
        // Resetting the dialog record makes the null check below prove that the second open showed
        // no dialog, rather than finding the earlier one.
        ShadowDialog.reset();
        ShadowSettings.setCanDrawOverlays(true);
        device.start(new Intent(device.app(), AudioSettingActivity.class));
        assertNull(ShadowDialog.getLatestDialog());
        assertNotNull(device.find("来电提醒与免打扰"));
        device.tap("通用设置");
        assertEquals(CommonSettingActivity.class, device.current().getClass());
    }
}
