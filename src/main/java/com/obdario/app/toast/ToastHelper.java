package com.obdario.app.toast;

import com.rensavio.android.sdk.utils.toast.ToastUtil;

/** Short toasts from anywhere (any thread), through the app's ToastUtil. */
public final class ToastHelper {

    private ToastHelper() {
    }

    public static void showToast(String text) {
        ToastUtil.showToast(text);
    }
}
