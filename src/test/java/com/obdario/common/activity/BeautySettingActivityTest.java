/*
 * Starts BeautySettingActivity over the launched app and taps ll_beauty_start, which puts a
 * fragment into fl_container. Tapping ll_ensure then leaves another activity current.
 */
package com.obdario.common.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.obdario.launcher.AppTest;

import org.junit.Test;

/** J40: before streaming the user opens the beauty panel over the camera preview; confirm closes the screen. */
public class BeautySettingActivityTest extends AppTest {

    @Test
    public void opensTheBeautyPanelAndConfirmCloses() {
        device.launch();
        device.start(new Intent(device.app(), BeautySettingActivity.class));
        BeautySettingActivity screen = (BeautySettingActivity) device.current();
        device.tap("ll_beauty_start");
        // The fragment is looked up by its container id through the support fragment manager.
        assertNotNull(((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(com.obdario.R.id.fl_container));
        device.tap("ll_ensure");
        assertNotSame(screen, device.current());
    }
}
