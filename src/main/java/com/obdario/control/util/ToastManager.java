package com.obdario.control.util;

import android.content.Context;

import com.rensavio.android.sdk.utils.toast.ToastUtil;

/** One toast at a time for the screens (a new text replaces the one showing). */
public final class ToastManager {

    private static volatile ToastManager instance;

    private ToastManager() {
    }

    public static ToastManager getInstance() {
        if (instance == null) {
            synchronized (ToastManager.class) {
                if (instance == null) {
                    instance = new ToastManager();
                }
            }
        }
        return instance;
    }

    public static ToastManager getInstance(Context context) {
        return getInstance();
    }

    public void show(Context context, CharSequence text) {
        ToastUtil.show(context, text);
    }

    public void showToast(Context context, CharSequence text) {
        ToastUtil.show(context, text);
    }

    public void showTip(Context context, CharSequence text) {
        ToastUtil.show(context, text);
    }

    public void showToastShort(Context context, CharSequence text) {
        ToastUtil.show(context, text);
    }

    /** A toast kept up for about durationMs (Android offers short ~2s and long ~3.5s toasts). */
    public void showToast(Context context, CharSequence text, int durationMs) {
        if (durationMs > 2000) {
            ToastUtil.showLong(text);
        } else {
            ToastUtil.show(context, text);
        }
    }

    public void showToast(Context context, int resId) {
        ToastUtil.show(context, context.getString(resId));
    }

    /** A toast in the middle of the screen. */
    public void showCenterToast(Context context, CharSequence text) {
        ToastUtil.showCenter(text);
    }
}
