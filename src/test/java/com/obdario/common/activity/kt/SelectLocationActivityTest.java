/*
 * Tests SelectLocationActivity against a GPS fix set with putFix and places loaded through
 * server.load. The picker lists places near the fix, and GeoCoder.requests() records each
 * reverse-geocode request it sends. Picking a row and tapping 发送 finishes the picker with
 * RESULT_OK and a PositionInfo under "KEY_POSITION_INFO". A place can also be found by name
 * through search_click_view and a typed query. With no places loaded, 发送 still closes the picker.
 */
package com.obdario.common.activity.kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.chat.entity.PositionInfo;

import org.junit.Test;

/**
 * J36: the place picker takes the device's fix and asks the map SDK for the places around it; the places found are
 * listed and the one picked goes back with send. With no places to be had (the search servers can't be reached)
 * send closes the picker without a result.
 */
public class SelectLocationActivityTest extends AppTest {

    /**
     * Runs after each test, so the next test starts with no places set.
     */
    @org.junit.After
    public void takePlacesOff() {
        System.clearProperty("map.places"); // the tester's places outlive the server in this process
    }

    @Test
    public void listsThePlacesAroundTheFixAndSendsThePickedOne() {
        putFix();
        server.load("{\"places\":[{\"name\":\"West Lake Cafe\",\"address\":\"1 Lake Road\",\"latitude\":30.251,\"longitude\":120.141},"
                + "{\"name\":\"Far Away Inn\",\"latitude\":31.5,\"longitude\":121.5}]}");
        device.launch();
        device.start(new Intent(device.app(), SelectLocationActivity.class));
        SelectLocationActivity picker = (SelectLocationActivity) device.current();
        // The list fills in asynchronously, so the test polls until the row with the address
        // shows.
        assertTrue(LoginState.await(device, () -> device.find("1 Lake Road") != null));
        // Far Away Inn, at 31.5, 121.5, is more than a degree from the fix at 30.25, 120.14 and is
        // left out. West Lake Cafe, at 30.251, 120.141, is listed.
        assertFalse(device.describe().contains("Far Away Inn"));
        // The first recorded reverse-geocode request carries the fix itself, checked to within
        // 1e-6 degrees.
        ReverseGeoCodeOption asked = GeoCoder.requests().get(0);
        assertEquals(30.25, asked.location.latitude, 1e-6);
        assertEquals(120.14, asked.location.longitude, 1e-6);

        // Tapping the address selects its row, and the place's name, West Lake Cafe, is what goes
        // back.
        device.tap("1 Lake Road");
        device.tap("发送");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)); // the map redraws before its snapshot
        assertTrue(LoginState.await(device, picker::isFinishing));
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picked place comes back as a serializable extra on the result intent.
        PositionInfo sent = (PositionInfo) shadowOf(picker).getResultIntent().getSerializableExtra("KEY_POSITION_INFO");
        assertEquals("West Lake Cafe", sent.getName());
    }

    @Test
    public void findsAPlaceByNameAndSendsIt() {
        putFix();
        // a place far from the fix, found by name, and its neighbour, which the picker lists after it
        server.load("{\"places\":[{\"name\":\"Far Away Inn\",\"address\":\"9 Hill Road\",\"latitude\":31.5,\"longitude\":121.5},"
                + "{\"name\":\"Hill Car Park\",\"latitude\":31.5005,\"longitude\":121.5}]}");
        device.launch();
        device.start(new Intent(device.app(), SelectLocationActivity.class));
        SelectLocationActivity picker = (SelectLocationActivity) device.current();
        device.tap("search_click_view");
        // The name query "Away" is typed into the view under fragment_container, which matches Far
        // Away Inn.
        device.type("fragment_container", "Away");
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("9 Hill Road") != null));
        device.tap("9 Hill Road");
        // The "  ✓" after the name marks the selected place once its row is redrawn, so the test
        // waits for that text.
        assertTrue(device.describe(), LoginState.await(device, () -> device.find("Far Away Inn  ✓") != null));
        device.tap("发送");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertTrue(LoginState.await(device, picker::isFinishing));
        PositionInfo sent = (PositionInfo) shadowOf(picker).getResultIntent().getSerializableExtra("KEY_POSITION_INFO");
        assertEquals("Far Away Inn", sent.getName());
    }

    /**
     * Grants both location permissions, then sets a GPS last-known location at 30.25, 120.14,
     * stamped with the current clock.
     */
    private void putFix() {
        shadowOf(device.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.14);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) device.app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    public void takesTheFixAndClosesWithoutAPlace() {
        putFix();
        device.launch();
        device.start(new Intent(device.app(), SelectLocationActivity.class));
        SelectLocationActivity picker = (SelectLocationActivity) device.current();
        // 发送 is enabled from the start, before any place is listed.
        assertTrue(device.find("发送").isEnabled());

        device.tap("发送");
        // With no place picked, the picker is already finishing right after the tap, with no wait
        // or looper idle.
        assertTrue(picker.isFinishing());
        assertFalse(device.current() == picker);
    }
}
