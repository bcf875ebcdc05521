/*
 * Stands in for the uCrop library's UCropMulti: crops several pictures at once. It starts uCrop's multi-crop screen
 * when the app declares one (com.yalantis.ucrop.PictureMultiCuttingActivity); otherwise every picture is
 * centre-cropped to the aspect ratio without a screen (as UCrop does) and the caller gets REQUEST_MULTI_CROP with
 * the list of CutInfo ("com.yalantis.ucrop.OutputUriList").
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.yalantis.ucrop.model.CutInfo;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, which only hands the list to the multi-crop screen and so fails with
 * ActivityNotFoundException when that screen is undeclared, this stub's fallback crops the
 * pictures one after another on its own thread. The first failure ends the run with RESULT_ERROR
 * and the Throwable under UCrop.EXTRA_ERROR. Pictures cropped before it keep the cut path and cut
 * flag already set on their CutInfo.
 */
public class UCropMulti {
    public static final int REQUEST_MULTI_CROP = 609;
    public static final int RESULT_ERROR = UCrop.RESULT_ERROR;
    public static final String EXTRA_OUTPUT_URI_LIST = "com.yalantis.ucrop.OutputUriList";
    public static final String EXTRA_CUT_INFO_LIST = "com.yalantis.ucrop.CutInfoList";

    static final String CROP_ACTIVITY = "com.yalantis.ucrop.PictureMultiCuttingActivity";

    private final ArrayList<CutInfo> list;
    private final Uri destinationDir;
    private final Bundle optionBundle = new Bundle();

    private UCropMulti(ArrayList<CutInfo> list, Uri destinationDir) {
        this.list = list;
        this.destinationDir = destinationDir;
    }

    /** Pictures to crop; the crops are written into the directory destinationDir names. */
    public static UCropMulti of(ArrayList<CutInfo> list, Uri destinationDir) {
        return new UCropMulti(list, destinationDir);
    }

    public UCropMulti withAspectRatio(float x, float y) {
        optionBundle.putFloat(UCrop.EXTRA_ASPECT_RATIO_X, x);
        optionBundle.putFloat(UCrop.EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public UCropMulti withOptions(UCrop.Options options) {
        optionBundle.putAll(options.getOptionBundle());
        return this;
    }

    public void start(final Activity activity) {
        Intent intent = new Intent();
        intent.setClassName(activity, CROP_ACTIVITY);
        intent.putExtras(optionBundle);
        intent.putExtra(EXTRA_CUT_INFO_LIST, list);
        intent.putExtra(UCrop.EXTRA_OUTPUT_URI, destinationDir);
        if (UCrop.declared(activity, intent)) {
            activity.startActivityForResult(intent, REQUEST_MULTI_CROP);
            return;
        }
        final Context app = activity.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent data = new Intent();
                int resultCode = Activity.RESULT_OK;
                try {
                    File dir = new File(destinationDir.getPath());
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    for (int i = 0; i < list.size(); i++) {
                        CutInfo info = list.get(i);
                        Bundle b = new Bundle(optionBundle);
                        File out = new File(dir, "CROP_" + System.currentTimeMillis() + "_" + i + ".jpg");
                        b.putParcelable(UCrop.EXTRA_INPUT_URI, Uri.fromFile(new File(info.getPath())));
                        b.putParcelable(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(out));
                        UCrop.crop(app, b);
                        info.setCutPath(out.getAbsolutePath());
                        info.setCut(true);
                    }
                    data.putExtra(EXTRA_OUTPUT_URI_LIST, (Serializable) list);
                } catch (Throwable t) {
                    data.putExtra(UCrop.EXTRA_ERROR, t);
                    resultCode = RESULT_ERROR;
                }
                final int code = resultCode;
                final Intent result = data;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        UCrop.deliver(activity, REQUEST_MULTI_CROP, code, result);
                    }
                });
            }
        }, "ucrop-multi").start();
    }

    /** The crops of a multi-crop result; empty when there are none. */
    @SuppressWarnings("unchecked")
    public static List<CutInfo> getOutput(Intent intent) {
        if (intent != null) {
            Serializable s = intent.getSerializableExtra(EXTRA_OUTPUT_URI_LIST);
            if (s instanceof List) {
                return (List<CutInfo>) s;
            }
        }
        return new ArrayList<>();
    }
}
