package com.rensavio.obdario.commonlibrary.utils;

import android.app.Activity;
import android.app.Application;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

/**
 * Grey mode: a view (or the whole app) drawn without colour, as on days of mourning. The mode's
 * type comes from the server ("2" = grey); while it is "2", every activity's window is drawn
 * grey (lifecycleCallbacks), and dialogs ask for the same through allApplication.
 */
public final class NearColorManager {

    public static final String TYPE_GREY = "2";

    private static final NearColorManager INSTANCE = new NearColorManager();

    private String type = "0";

    public final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            allApplication(activity.getWindow().getDecorView());
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    private NearColorManager() {
    }

    public static NearColorManager getInstance() {
        return INSTANCE;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type == null ? "0" : type;
    }

    public boolean isGrey() {
        return TYPE_GREY.equals(type);
    }

    /** Draws the view grey when the app-wide mode is grey, in colour otherwise. */
    public void allApplication(View view) {
        applyColor(view, isGrey());
    }

    /** Draws the view (and its children) grey, or in colour again. */
    public void applyColor(View view, boolean grey) {
        if (view == null) return;
        if (grey) {
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0f);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
            view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        } else {
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    public void applyGrayscale(View view, boolean grey) {
        applyColor(view, grey);
    }
}
