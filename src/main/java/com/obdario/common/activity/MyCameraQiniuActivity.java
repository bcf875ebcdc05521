/*
 * Starts the system camera with a new MediaStore entry as the output target and keeps that entry's
 * URI across recreation. On the result, it copies the photo into PathConfig.cameraDir (or the
 * cache folder) and broadcasts the path. If the entry cannot be created, the camera starts without
 * an output target, and the small bitmap in the result's "data" extra is saved instead. A
 * cancelled capture deletes the entry, which holds no photo.
 */
package com.obdario.common.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.common.util.PathConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo with the device's camera for the screen that asked (avatar, album, chat room). The photo is
 * saved under the app's camera folder and announced with the broadcast ACTION_PHOTO_TAKEN ("path"), which the
 * asking screen turns into its crop step; then this screen closes. Cancelling just closes it.
 */
public class MyCameraQiniuActivity extends Activity {

    private static final int REQUEST_CAPTURE = 18001;
    private static final String STATE_URI = "capture_uri";

    /**
     * Holds the capture target. It is saved in onSaveInstanceState because the result may arrive
     * in a recreated instance.
     */
    private Uri captureUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the screen is recreated, the earlier instance already started the camera. Only the
        // URI is restored, and the result is awaited in onActivityResult rather than starting a
        // second capture.
        if (savedInstanceState != null) {
            String saved = savedInstanceState.getString(STATE_URI);
            captureUri = saved == null ? null : Uri.parse(saved);
            return;
        }
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // Inserting an image row gives a URI the camera app can write the full-size photo
            // into.
            captureUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            captureUri = null;
        }
        if (captureUri != null) {
            capture.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        }
        try {
            // When no app can handle the capture intent, the start throws; the user is told and
            // the screen closes.
            startActivityForResult(capture, REQUEST_CAPTURE);
        } catch (RuntimeException e) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (captureUri != null) {
            outState.putString(STATE_URI, captureUri.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode == RESULT_OK) {
            String path = save(data);
            Intent taken = new Intent(BroadcastActions.ACTION_PHOTO_TAKEN);
            // A failed save still sends the broadcast, with an empty path.
            taken.putExtra("path", path == null ? "" : path);
            sendBroadcast(taken);
        } else if (captureUri != null) {
            try {
                // After a cancel, the row inserted in onCreate holds no photo and is removed.
                getContentResolver().delete(captureUri, null, null);
            } catch (RuntimeException ignored) {
                // nothing was stored
            }
        }
        finish();
    }

    /** Copies the photo into the camera folder; returns its path, null when there is no photo. */
    private String save(Intent data) {
        // Falls back to the cache folder both when no camera folder is configured and when the
        // folder cannot be created.
        String dir = PathConfig.cameraDir != null ? PathConfig.cameraDir : getCacheDir().getAbsolutePath();
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            folder = getCacheDir();
        }
        File out = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            if (captureUri != null) {
                try (InputStream in = getContentResolver().openInputStream(captureUri);
                     OutputStream os = new FileOutputStream(out)) {
                    if (in != null) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            os.write(buf, 0, n);
                        }
                    }
                }
                // An empty copy, as when nothing was written to the URI, falls through to the
                // thumbnail branch.
                if (out.length() > 0) {
                    return out.getAbsolutePath();
                }
            }
            // A camera returns this small bitmap in the "data" extra, mainly when no output URI
            // was given; it is written as JPEG at quality 90.
            Object thumb = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
            if (thumb instanceof Bitmap) {
                try (OutputStream os = new FileOutputStream(out)) {
                    ((Bitmap) thumb).compress(Bitmap.CompressFormat.JPEG, 90, os);
                }
                return out.getAbsolutePath();
            }
        } catch (Exception e) {
            // Any I/O or provider error gives null, which the caller sends as an empty path.
            return null;
        }
        return null;
    }
}
