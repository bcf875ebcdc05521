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
        ActivityController<PermissionsActivity> c = Robolectric.buildActivity(PermissionsActivity.class,
                new Intent(device.app(), PermissionsActivity.class)
                        .putExtra("KEY_PERMISSION", Manifest.permission.ACCESS_COARSE_LOCATION)).setup();
        PermissionsActivity page = c.get();
        LoginState.tapInDialog("确定");
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(page).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked.requestedPermissions[0]);
        // the system's dialog: the user allows, the page comes back
        c.pause();
        Shadows.shadowOf(device.app()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        c.resume();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page).getResultCode());
    }
}
