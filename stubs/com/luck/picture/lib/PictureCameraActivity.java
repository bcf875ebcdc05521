/*
 * Stands in for the phone's camera app that the picture selector's camera tile calls (MediaStore.ACTION_IMAGE_CAPTURE
 * with EXTRA_OUTPUT): it "takes" the first of the pictures a tester put on the phone (see ChatLocalMediaLoader's
 * picker.pictures), writes it to the output the caller named and answers RESULT_OK; without a picture it answers
 * RESULT_CANCELED, as a camera closed without a shot.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.luck.picture.lib.model.ChatLocalMediaLoader;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class PictureCameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> pictures = ChatLocalMediaLoader.testerPictures();
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        int result = RESULT_CANCELED;
        if (!pictures.isEmpty() && output != null) {
            try (InputStream in = new FileInputStream(pictures.get(0));
                 OutputStream out = open(output)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                result = RESULT_OK;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setResult(result);
        finish();
    }

    /** The output as a file: the app's FileProvider serves every file under "/root" + its path. */
    private OutputStream open(Uri output) throws java.io.IOException {
        String path = output.getPath();
        if ("file".equals(output.getScheme())) {
            return new java.io.FileOutputStream(path);
        }
        if ("content".equals(output.getScheme()) && path != null && path.startsWith("/root/")) {
            return new java.io.FileOutputStream(path.substring("/root".length()));
        }
        return getContentResolver().openOutputStream(output);
    }
}
