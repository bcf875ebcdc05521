package com.obdario.more.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.google.gson.Gson;
import com.obdario.common.entity.AfterBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.launcher.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/** J137: call settings ask for the overlay permission while it is missing, and not once it is granted. */
public class AudioSettingActivityTest extends AppTest {

    /** Drops the test's config again, so that later tests see none. */
    @org.junit.After
    public void dropConfig() {
        ApplicationBase.setAfterBean(null);
    }


    private static final String CONFIG = "{\"setting_float_item\":{\"dialog_popup\":{\"title\":\"开启悬浮窗\","
            + "\"content\":\"来电时显示通话\",\"right_button\":\"去开启\",\"left_button\":\"取消\"}}}";

    @Test
    public void asksForOverlayOnlyWithoutIt() {
        ApplicationBase.setAfterBean(new Gson().fromJson(CONFIG, AfterBean.class));

        ShadowSettings.setCanDrawOverlays(false);
        device.start(new Intent(device.app(), AudioSettingActivity.class));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask != null && ask.isShowing());
        assertFalse(org.robolectric.Shadows.shadowOf(ask).isCancelable());

        device.back();
        ShadowDialog.reset();
        ShadowSettings.setCanDrawOverlays(true);
        device.start(new Intent(device.app(), AudioSettingActivity.class));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
