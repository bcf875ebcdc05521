package com.obdario.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.obdario.common.util.DensityUtils;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;

/**
 * J39: the avatar picker offers its two sources in a menu; a photo taken with the phone's camera, or one picked in the
 * phone's gallery, is cropped to a square and handed back with result 1002 and the cropped file's path.
 */
public class ChoosePictureDialogActivityTest extends AppTest {

    @Rule
    public TemporaryFolder phone = new TemporaryFolder();

    @Test
    public void aPhotoFromTheCameraComesBackCropped() throws Exception {
        File photo = phone.newFile("photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        server.load("{\"pictures\": [\"" + photo.getPath() + "\"]}");
        device.launch();
        // nothing in the files starts the picker: it is started as its callers would
        Activity picker = device.start(new Intent(device.app(), ChoosePictureDialogActivity.class));
        assertNotNull(device.find("请选择上传头像方式"));
        assertNotNull(device.find("本地图片"));

        device.tap("手机拍摄");
        device.allow();
        assertTrue(LoginState.await(device, () -> picker.isFinishing() || picker.isDestroyed()));
        assertEquals(ChoosePictureDialogActivity.REQUEST_PICK, shadowOf(picker).getResultCode());
        String cropped = shadowOf(picker).getResultIntent().getStringExtra(ChoosePictureDialogActivity.EXTRA_TEMP_PATH);
        Bitmap square = BitmapFactory.decodeFile(cropped);
        assertEquals(200, square.getWidth());
        assertEquals(200, square.getHeight());
        assertNull("the menu closed", device.find("请选择上传头像方式"));
    }

    /** The camera app gets the photo's file as a content uri: a plain file uri can't leave the app on Android 7 and up. */
    @Test
    public void theCameraIsHandedAContentUri() {
        device.launch();
        Activity picker = device.start(new Intent(device.app(), ChoosePictureDialogActivity.class));
        DensityUtils.openCamera(picker, phone.getRoot() + "/shot.jpg", 1);
        Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
    }

    /** With the menu closed, the page's own camera line opens the camera too. */
    @Test
    public void thePagesCameraLineTakesAPhoto() throws Exception {
        File photo = phone.newFile("photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        server.load("{\"pictures\": [\"" + photo.getPath() + "\"]}");
        device.launch();
        Activity picker = device.start(new Intent(device.app(), ChoosePictureDialogActivity.class));
        device.back();
        assertNull("the menu closed", device.find("请选择上传头像方式"));

        device.tap("tv_camera");
        device.allow();
        assertTrue(LoginState.await(device, () -> picker.isFinishing() || picker.isDestroyed()));
        assertEquals(ChoosePictureDialogActivity.REQUEST_PICK, shadowOf(picker).getResultCode());
        String cropped = shadowOf(picker).getResultIntent().getStringExtra(ChoosePictureDialogActivity.EXTRA_TEMP_PATH);
        assertEquals(200, BitmapFactory.decodeFile(cropped).getWidth());
    }

    /** The menu's line of text shows what its caller puts there. */
    @Test
    public void theMenusMessageLineShowsItsText() {
        device.launch();
        ChoosePictureDialogActivity picker = (ChoosePictureDialogActivity) device.start(
                new Intent(device.app(), ChoosePictureDialogActivity.class));

        picker.dialogMenu.setMessageText("请上传本人清晰正脸照片");
        picker.dialogMenu.setMessageVisible(true);
        device.settle();
        assertNotNull(device.find("请上传本人清晰正脸照片"));
    }

    @Test
    public void aPictureFromTheGalleryComesBackCropped() throws Exception {
        File picture = phone.newFile("beach.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.load("{\"pictures\": [\"" + picture.getPath() + "\"]}");
        device.launch();
        Activity picker = device.start(new Intent(device.app(), ChoosePictureDialogActivity.class));

        device.tap("本地图片");
        device.tap(picture.getPath()); // the gallery's row of the picture
        assertTrue(LoginState.await(device, () -> picker.isFinishing() || picker.isDestroyed()));
        assertEquals(ChoosePictureDialogActivity.REQUEST_PICK, shadowOf(picker).getResultCode());
        String cropped = shadowOf(picker).getResultIntent().getStringExtra(ChoosePictureDialogActivity.EXTRA_TEMP_PATH);
        Bitmap square = BitmapFactory.decodeFile(cropped);
        assertEquals(200, square.getWidth());
        assertEquals(200, square.getHeight());
    }
}
