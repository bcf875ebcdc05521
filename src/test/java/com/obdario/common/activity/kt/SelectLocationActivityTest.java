package com.obdario.common.activity.kt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.obdario.launcher.AppTest;

import org.junit.Test;

/**
 * J36: the place picker takes the device's fix and enables send; the map SDK's nearby search can't be reached here
 * (it answers a network error), so send with no place chosen closes the picker without a result.
 */
public class SelectLocationActivityTest extends AppTest {

    @Test
    public void takesTheFixAndClosesWithoutAPlace() {
        shadowOf(device.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.14);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) device.app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        device.launch();
        device.start(new Intent(device.app(), SelectLocationActivity.class));
        SelectLocationActivity picker = (SelectLocationActivity) device.current();
        assertTrue(device.find("发送").isEnabled());

        device.tap("发送");
        assertTrue(picker.isFinishing());
        assertFalse(device.current() == picker);
    }
}
