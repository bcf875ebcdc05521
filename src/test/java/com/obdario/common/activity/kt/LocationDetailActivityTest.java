/*
 * Opens LocationDetailActivity through the ARouter path "/app/LocationDetailActivity", passing a
 * serialized PositionInfo under "KEY_DATA". It then checks that the page shows that place's name
 * and address in its two text views.
 */
package com.obdario.common.activity.kt;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.chat.entity.PositionInfo;
import com.obdario.launcher.AppTest;

import org.junit.Test;

/** J37: a location message opens the place's page through its route; the page names the place and its address. */
public class LocationDetailActivityTest extends AppTest {

    @Test
    public void showsTheReceivedPlace() {
        device.launch();
        PositionInfo place = new PositionInfo();
        place.setName("West Lake");
        place.setAddress("1 Lakeside Road");
        place.setLatitude("30.25");
        place.setLongitude("120.14");
        // The path string must match the one the activity is routed by, and "KEY_DATA" is the key
        // the page reads the place from.
        ARouter.getInstance().build("/app/LocationDetailActivity").withSerializable("KEY_DATA", place).navigation();
        // settle runs the routed start so the page is current before its views are read.
        device.settle();
        assertEquals(LocationDetailActivity.class, device.current().getClass());
        assertEquals("West Lake", ((TextView) device.find("nameLocationDetails")).getText().toString());
        assertEquals("1 Lakeside Road", ((TextView) device.find("addressLocationDetails")).getText().toString());
    }
}
