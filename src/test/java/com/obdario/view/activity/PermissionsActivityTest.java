package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** J14: the permission page explains, asks the system, and answers OK once the user has allowed it. */
public class PermissionsActivityTest extends AppTest {

    @Test
    public void explainsAsksAndReturnsOk() {
        PermissionsActivity page = (PermissionsActivity) device.start(new Intent(device.app(), PermissionsActivity.class)
                .putExtra("KEY_PERMISSION", Manifest.permission.ACCESS_COARSE_LOCATION));
        device.tap("确定");
        assertTrue(device.describe(), device.describe().contains("permission prompt of PermissionsActivity: "
                + Manifest.permission.ACCESS_COARSE_LOCATION));
        device.allow(); // the system's dialog: the user allows, the page comes back
        device.waitSeconds(1);
        assertTrue(page.isFinishing() || page.isDestroyed());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page).getResultCode());
    }
}
