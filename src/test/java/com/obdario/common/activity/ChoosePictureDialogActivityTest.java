package com.obdario.common.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obdario.launcher.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** J39: "local picture" asks the gallery for an image (request 2) for the avatar. */
public class ChoosePictureDialogActivityTest extends AppTest {

    @Test
    public void localPictureOpensTheGallery() {
        device.launch();
        device.start(new Intent(device.app(), ChoosePictureDialogActivity.class));
        device.find("tv_local_picture").performClick();
        ShadowActivity.IntentForResult asked = shadowOf(device.current()).getNextStartedActivityForResult();
        assertEquals(2, asked.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, asked.intent.getAction());
        Intent pick = asked.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
    }
}
