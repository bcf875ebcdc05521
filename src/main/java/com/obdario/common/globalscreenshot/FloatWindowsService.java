/*
 * Static setters hand in the share link and the capture permission's result data before the
 * service starts. onStartCommand turns that data into a MediaProjection and mirrors the screen
 * onto a virtual display that draws into an ImageReader. After a short delay, capture takes the
 * latest frame, crops it to the screen, saves it as PNG and opens the share chooser, then stops
 * the service. onDestroy releases the display, reader and projection.
 */
package com.obdario.common.globalscreenshot;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;

import androidx.core.content.FileProvider;

import com.obdario.common.util.PathConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

/**
 * Takes a screenshot of the live room with the screen capture the user allowed (the result data given before
 * start), saves it in the app's image folder and offers it, with the room's share link, to the system's share
 * sheet. Stops itself when done.
 */
public class FloatWindowsService extends Service {

    private static String shareUrl = "";
    /**
     * Static, so it outlives any one service instance; if it is not set before start, the service
     * stops at once.
     */
    private static Intent resultData;

    private final Handler main = new Handler(Looper.getMainLooper());
    private MediaProjection projection;
    private VirtualDisplay display;
    private ImageReader reader;

    public static void setShareUrl(String url) {
        shareUrl = url == null ? "" : url;
    }

    public static void setResultData(Intent data) {
        resultData = data;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MediaProjectionManager mpm = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (mpm == null || resultData == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Any runtime failure while going foreground or getting the projection counts as a null
        // projection below, so the service stops.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // from Android 10 the capture is handed only to a foreground service of the screen capture type
                ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                        new NotificationChannel("screenshot", "截屏", NotificationManager.IMPORTANCE_LOW));
                startForeground(0x5c07, new Notification.Builder(this, "screenshot").setContentTitle("截屏")
                        .setSmallIcon(android.R.drawable.ic_menu_camera).build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
            }
            projection = mpm.getMediaProjection(Activity.RESULT_OK, resultData);
        } catch (RuntimeException e) {
            projection = null;
        }
        if (projection == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The reader matches the screen in pixels, uses 4 bytes per pixel and keeps at most 2
        // frames, so acquireLatestImage can drop older ones.
        reader = ImageReader.newInstance(dm.widthPixels, dm.heightPixels, PixelFormat.RGBA_8888, 2);
        display = projection.createVirtualDisplay("screenshot", dm.widthPixels, dm.heightPixels, dm.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.getSurface(), null, main);
        // The delay gives the virtual display time to draw a frame; if none has arrived by then,
        // capture finds no image and stops.
        main.postDelayed(this::capture, 300L);
        return START_NOT_STICKY;
    }

    private void capture() {
        Image image = reader == null ? null : reader.acquireLatestImage();
        if (image == null) {
            stopSelf();
            return;
        }
        Bitmap bitmap;
        try {
            Image.Plane plane = image.getPlanes()[0];
            ByteBuffer buffer = plane.getBuffer();
            int pixelStride = plane.getPixelStride();
            // Rows may be longer than width times pixel size; for example a 1080-pixel row with a
            // stride of 4352 bytes and 4 bytes per pixel leaves 4352 - 4320 = 32 bytes of padding.
            int rowPadding = plane.getRowStride() - pixelStride * image.getWidth();
            // The buffer is copied whole, so the bitmap is widened by the padding in pixels (32 /
            // 4 = 8, giving 1088 columns) to match the rows byte for byte.
            Bitmap full = Bitmap.createBitmap(image.getWidth() + rowPadding / pixelStride, image.getHeight(),
                    Bitmap.Config.ARGB_8888);
            full.copyPixelsFromBuffer(buffer);
            bitmap = Bitmap.createBitmap(full, 0, 0, image.getWidth(), image.getHeight());
        } finally {
            image.close();
        }
        File file = save(bitmap);
        share(file);
        stopSelf();
    }

    private File save(Bitmap bitmap) {
        String dir = PathConfig.imageDir != null ? PathConfig.imageDir : getCacheDir().getAbsolutePath();
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, "screenshot_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (Exception e) {
            // A failed write gives null, and share then sends the link alone as text.
            return null;
        }
    }

    private void share(File file) {
        Intent send = new Intent(Intent.ACTION_SEND);
        if (file != null) {
            send.setType("image/png");
            // The file goes out through the app's FileProvider under the package name plus
            // ".provider"; the read grant lets the receiving app open it.
            send.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".provider", file));
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            send.setType("text/plain");
        }
        send.putExtra(Intent.EXTRA_TEXT, shareUrl);
        Intent chooser = Intent.createChooser(send, "分享到");
        // A service has no task of its own, so the chooser needs a new task to start.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(chooser);
        } catch (RuntimeException ignored) {
            // nothing can share
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Drops a pending capture before the reader is closed, then releases the display before
        // the reader it draws into, and stops the projection last.
        main.removeCallbacksAndMessages(null);
        if (display != null) {
            display.release();
        }
        if (reader != null) {
            reader.close();
        }
        if (projection != null) {
            projection.stop();
        }
        super.onDestroy();
    }
}
