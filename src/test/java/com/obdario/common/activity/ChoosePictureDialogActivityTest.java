package com.obdario.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.control.crop.CropPhoto;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** J39: "local picture" asks the gallery for an image (request 2); the picked image is cropped and returned as result 1002. */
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

    @Test
    public void pickedPictureIsCroppedAndReturned() {
        device.launch();
        Activity chooser = device.start(new Intent(device.app(), ChoosePictureDialogActivity.class));
        tapRow(LoginState.dialog().getWindow().getDecorView(), "本地图片");
        ShadowActivity.IntentForResult gallery = nextForResult(chooser);
        assertEquals(2, gallery.requestCode);

        shadowOf(chooser).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = nextForResult(chooser);
        assertEquals(3, crop.requestCode);
        assertEquals(CropPhoto.class.getName(), crop.intent.getComponent().getClassName());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        shadowOf(chooser).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertEquals(ChoosePictureDialogActivity.REQUEST_PICK, shadowOf(chooser).getResultCode());
        assertEquals(output.getPath(), shadowOf(chooser).getResultIntent().getStringExtra(ChoosePictureDialogActivity.EXTRA_TEMP_PATH));
        assertTrue(chooser.isFinishing());
    }

    /** The next activity started for a result (the app's own start pages, started plainly, are skipped). */
    private static ShadowActivity.IntentForResult nextForResult(Activity a) {
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        while (r != null && r.requestCode < 0) {
            r = shadowOf(a).getNextStartedActivityForResult();
        }
        return r;
    }

    /** Taps the menu row showing text, as a list row is tapped. */
    private static void tapRow(android.view.View root, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        android.view.View row = found.get(0);
        while (!(row.getParent() instanceof android.widget.AdapterView)) {
            row = (android.view.View) row.getParent();
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
    }
}
