/*
 * Stands in for the picture selector library's PictureSelector: the entry point that opens the picker for an
 * activity (openGallery gives the option builder) and reads the picked items from the result intent.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private final WeakReference<Activity> activity;

    private PictureSelector(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** Options for a picker listing the given kind (PictureMimeType.ofAll/ofImage/ofVideo/ofAudio). */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType, false);
    }

    /** The picked items an activity result carries; empty when there are none. */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data != null) {
            Serializable extra = data.getSerializableExtra(PictureConfig.EXTRA_RESULT_SELECTION);
            if (extra instanceof List) {
                result = (List<LocalMedia>) extra;
            }
        }
        return result;
    }

    /** An intent carrying the picked items, for setResult. */
    public static Intent putIntentResult(List<LocalMedia> data) {
        ArrayList<LocalMedia> list = data == null ? new ArrayList<LocalMedia>() : new ArrayList<>(data);
        return new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, list);
    }

    Activity getActivity() {
        return activity.get();
    }

    /**
     * Starts the picker screen for a result; when no such screen is declared, the caller gets its result at once:
     * RESULT_CANCELED with no items.
     */
    void startForResult(Intent intent, int requestCode) {
        Activity a = getActivity();
        if (a == null) {
            return;
        }
        if (intent.resolveActivity(a.getPackageManager()) != null) {
            a.startActivityForResult(intent, requestCode);
        } else {
            deliverResult(a, requestCode, Activity.RESULT_CANCELED, null);
        }
    }

    /** Hands a result to the caller's onActivityResult on the main thread, as the system would. */
    static void deliverResult(final Activity a, final int requestCode, final int resultCode, final Intent data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (a.isFinishing()) {
                    return;
                }
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class,
                            Intent.class);
                    m.setAccessible(true);
                    m.invoke(a, requestCode, resultCode, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
