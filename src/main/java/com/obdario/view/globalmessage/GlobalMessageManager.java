package com.obdario.view.globalmessage;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Shows app-wide message banners (a new message, a call...) on top of whichever activity is in
 * front. Activities are attached when shown and detached when hidden; while suppressed (e.g. a
 * payment dialog is open) no banner is shown.
 */
public final class GlobalMessageManager {
    private static final GlobalMessageManager INSTANCE = new GlobalMessageManager();
    private WeakReference<Activity> current = new WeakReference<>(null);
    private View banner;
    private boolean suppressed;

    private GlobalMessageManager() {
    }

    public static GlobalMessageManager getInstance() {
        return INSTANCE;
    }

    public void attach(Activity activity) {
        if (activity != current.get()) {
            dismiss();
        }
        current = new WeakReference<>(activity);
    }

    public void detach(Activity activity) {
        if (activity != null && activity == current.get()) {
            dismiss();
            current = new WeakReference<>(null);
        }
    }

    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
        if (suppressed) {
            dismiss();
        }
    }

    public boolean isSuppressed() {
        return suppressed;
    }

    /** Shows text as a banner at the top of the front activity; tapping it runs onClick (may be null) and closes it. */
    public void show(String text, final View.OnClickListener onClick) {
        Activity activity = current.get();
        if (suppressed || activity == null || activity.isFinishing()) {
            return;
        }
        dismiss();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xCC333333);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setOnClickListener(v -> {
            dismiss();
            if (onClick != null) {
                onClick.onClick(v);
            }
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        decor.addView(view, lp);
        banner = view;
    }

    public void dismiss() {
        View view = banner;
        banner = null;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
