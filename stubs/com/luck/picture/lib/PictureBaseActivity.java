/*
 * Stands in for the picture selector library's PictureBaseActivity, the base of the app's picker screens
 * (ChatMultiPictureSelectorActivity, ChatPicturePreviewActivity): it holds the shared picker options and does the
 * common work - crop (uCrop), compression (Luban, off the main thread), handing the picks back to the screen that
 * opened the picker, the camera shot's rotation and MediaStore clean-up, and the wait dialog.
 */
package com.luck.picture.lib;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.luck.picture.lib.compress.Luban;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.EventEntity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropMulti;
import com.yalantis.ucrop.model.CutInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureBaseActivity extends BasePictureActivity {
    /** RxBus event: compression finished, the preview screen closes. */
    public static final int CLOSE_PREVIEW_FLAG = 2770;

    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected PictureSelectionConfig config;
    /** Dark status bar text (light status bar). */
    protected boolean statusFont;
    /** The done button shows "n/max". */
    protected boolean numComplete;
    protected String cameraPath;
    protected String outputCameraPath;
    /** The picture being cropped. */
    protected String originalPath;
    private Dialog pleaseDialog;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        config = PictureSelectionConfig.getInstance();
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("CameraPath");
            originalPath = savedInstanceState.getString("OriginalPath");
        }
        statusFont = UserManager.isLightStatusBar;
        numComplete = themeBoolean("picture_numComplete");
        outputCameraPath = config.outputCameraPath;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("CameraPath", cameraPath);
        outState.putString("OriginalPath", originalPath);
    }

    private boolean themeBoolean(String attrName) {
        int attr = getResources().getIdentifier(attrName, "attr", getPackageName());
        if (attr == 0) {
            return false;
        }
        android.content.res.TypedArray a = obtainStyledAttributes(new int[]{attr});
        try {
            return a.getBoolean(0, false);
        } finally {
            a.recycle();
        }
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivity(Class<?> clz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /** Shows the modal wait dialog (e.g. while compressing). */
    protected void showPleaseDialog() {
        if (isFinishing()) {
            return;
        }
        dismissDialog();
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("\u8bf7\u7a0d\u5019...");
        dialog.setCancelable(false);
        pleaseDialog = dialog;
        pleaseDialog.show();
    }

    protected void dismissDialog() {
        try {
            if (pleaseDialog != null && pleaseDialog.isShowing()) {
                pleaseDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
        pleaseDialog = null;
    }

    private Uri cropDestination() {
        return Uri.fromFile(new File(PictureFileUtils.getDiskCacheDir(this),
                System.currentTimeMillis() + (originalPath != null && originalPath.toLowerCase().endsWith(".png")
                        ? ".png" : ".jpg")));
    }

    private UCrop.Options cropOptions() {
        UCrop.Options options = new UCrop.Options();
        options.setCircleDimmedLayer(config.circleDimmedLayer);
        options.setShowCropFrame(config.showCropFrame);
        options.setShowCropGrid(config.showCropGrid);
        options.setHideBottomControls(config.hideBottomControls);
        options.setFreeStyleCropEnabled(config.freeStyleCropEnabled);
        return options;
    }

    /** Crops one picture; the result comes back with UCrop.REQUEST_CROP. */
    protected void startCrop(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        originalPath = path;
        Uri source = path.startsWith("content://") || path.startsWith("file://") ? Uri.parse(path)
                : Uri.fromFile(new File(path));
        UCrop.of(source, cropDestination())
                .withAspectRatio(config.aspect_ratio_x, config.aspect_ratio_y)
                .withOptions(cropOptions())
                .start(this);
    }

    /** Crops several pictures; the result comes back with UCropMulti.REQUEST_MULTI_CROP. */
    protected void startCrop(ArrayList<String> paths) {
        if (paths == null || paths.isEmpty()) {
            return;
        }
        ArrayList<CutInfo> infos = new ArrayList<>();
        for (String p : paths) {
            infos.add(new CutInfo(p, false));
        }
        originalPath = paths.get(0);
        UCropMulti.of(infos, Uri.fromFile(new File(PictureFileUtils.getDiskCacheDir(this))))
                .withAspectRatio(config.aspect_ratio_x, config.aspect_ratio_y)
                .withOptions(cropOptions())
                .start(this);
    }

    /** Compresses when the options ask for it, then hands the picks back. */
    protected void handlerResult(List<LocalMedia> result) {
        if (config.isCompress) {
            compressImage(result);
        } else {
            onResult(result);
        }
    }

    /** Compresses the pictures (off the main thread), records each compressed copy, then hands the picks back. */
    protected void compressImage(final List<LocalMedia> result) {
        showPleaseDialog();
        final Context app = getApplicationContext();
        final int ignoreBy = config.minimumCompressSize;
        // This stub never reads config.synOrAsy and always compresses on one plain background
        // thread, whereas the picture selector library uses that flag to choose between its
        // synchronous and asynchronous Luban paths.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (LocalMedia media : result) {
                    String source = media.isCut() && !TextUtils.isEmpty(media.getCutPath())
                            ? media.getCutPath() : media.getPath();
                    if (PictureMimeType.isPictureType(media.getPictureType()) != PictureMimeType.ofImage()
                            || TextUtils.isEmpty(source)) {
                        continue;
                    }
                    try {
                        List<File> files = Luban.with(app).ignoreBy(ignoreBy).load(source).get();
                        if (!files.isEmpty()) {
                            media.setCompressPath(files.get(0).getAbsolutePath());
                            media.setCompressed(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            onResult(result);
                        }
                    }
                });
            }
        }, "picture-compress").start();
    }

    /** Hands the picks back to the screen that opened the picker and closes (the preview closes too). */
    public void onResult(List<LocalMedia> images) {
        dismissDialog();
        List<LocalMedia> result = images == null ? new ArrayList<LocalMedia>() : images;
        if (config.camera && config.selectionMode == PictureConfig.MULTIPLE && config.selectionMedias != null) {
            List<LocalMedia> all = new ArrayList<>(config.selectionMedias);
            all.addAll(result);
            result = all;
        }
        RxBus.getDefault().post(new EventEntity(CLOSE_PREVIEW_FLAG));
        setResult(RESULT_OK, PictureSelector.putIntentResult(result));
        closeActivity();
    }

    protected void closeActivity() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        super.onDestroy();
    }

    /** For an audio recording, takes the recorded file's path from the result as the camera path. */
    protected void isAudio(Intent data) {
        if (data == null || config.mimeType != PictureMimeType.ofAudio()) {
            return;
        }
        Uri uri = data.getData();
        if (uri == null) {
            return;
        }
        if ("file".equals(uri.getScheme())) {
            cameraPath = uri.getPath();
            return;
        }
        Cursor c = null;
        try {
            c = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (c != null && c.moveToFirst()) {
                String path = c.getString(0);
                if (!TextUtils.isEmpty(path)) {
                    cameraPath = path;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /** Rewrites a camera shot upright when its EXIF data says it is rotated. */
    protected void rotateImage(int degree, File file) {
        if (degree <= 0 || file == null || !file.exists()) {
            return;
        }
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 2;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
            if (bitmap == null) {
                return;
            }
            Matrix m = new Matrix();
            m.postRotate(degree);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            FileOutputStream fos = new FileOutputStream(file);
            try {
                rotated.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            } finally {
                fos.close();
            }
            if (rotated != bitmap) {
                rotated.recycle();
            }
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The MediaStore id of the newest picture (or video) when it was added in the last 30 seconds - the copy the
     * system camera may keep of a shot the picker saved itself; -1 otherwise.
     */
    protected int getLastImageId(boolean isVideo) {
        Uri uri = isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor c = null;
        try {
            c = getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATE_ADDED}, null, null,
                    MediaStore.MediaColumns._ID + " DESC");
            if (c != null && c.moveToFirst()) {
                int id = c.getInt(0);
                long added = c.getLong(1);
                long now = System.currentTimeMillis() / 1000;
                return now - added <= 30 ? id : -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return -1;
    }

    /** Removes that duplicate entry from MediaStore. */
    protected void removeImage(int id, boolean isVideo) {
        try {
            Uri uri = isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            getContentResolver().delete(uri, MediaStore.MediaColumns._ID + "=?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
