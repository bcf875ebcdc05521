/*
 * All public methods funnel into showInternal with a duration, a gravity and an icon resource id,
 * where 0 means a plain text toast. On the main thread, that method resolves a context, cancels
 * the previous toast, and builds either a Toast.makeText toast or an icon-and-text view from
 * iconView, then shows it. The static current field is read and written only inside that runnable,
 * so it needs no lock.
 */
package com.rensavio.android.sdk.utils.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rensavio.android.sdk.config.base.SdkConfig;

/**
 * Toasts from anywhere: calls off the main thread are posted to it, empty texts are skipped, and
 * a new toast replaces the one still showing.
 */
public class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * The toast shown last, kept so that the next call can cancel it.
     */
    private static Toast current;

    /**
     * Prefers the application context so that a toast does not hold on to an activity. If that is
     * null it falls back to the given context, and with no context at all it uses the SDK's
     * application, which may also be null.
     */
    private static Context appContext(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            return app != null ? app : context;
        }
        return SdkConfig.getApplication();
    }

    private static void runOnMain(Runnable r) {
        // On the main thread the toast is built and shown before the call returns; from any other
        // thread it runs later, in posting order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    private static void showInternal(final Context context, final CharSequence text, final int duration,
                                     final int gravity, final int iconRes) {
        // Checked on the caller's thread, so null or empty text queues nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Context ctx = appContext(context);
                // No context could be found, so the toast is dropped without an error.
                if (ctx == null) {
                    return;
                }
                if (current != null) {
                    current.cancel();
                }
                Toast toast;
                // Resource id 0 selects the plain Toast.makeText path; any other id gets the
                // custom layout.
                if (iconRes != 0) {
                    toast = new Toast(ctx);
                    toast.setView(iconView(ctx, text, iconRes));
                    toast.setDuration(duration);
                } else {
                    toast = Toast.makeText(ctx, text, duration);
                }
                // Only CENTER is applied; every other gravity keeps the platform's default
                // position.
                if (gravity == Gravity.CENTER) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                // Stored before show() so that the next call cancels this one.
                current = toast;
                toast.show();
            }
        });
    }

    private static LinearLayout iconView(Context ctx, CharSequence text, int iconRes) {
        // Pixels per dp: with density 2.0 the 16dp padding becomes 32px, the corner radius 16px
        // and the gap above the text 16px.
        float dp = ctx.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(ctx);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int pad = (int) (16 * dp);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * dp);
        layout.setBackground(bg);
        ImageView icon = new ImageView(ctx);
        icon.setImageResource(iconRes);
        layout.addView(icon);
        TextView tv = new TextView(ctx);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setPadding(0, (int) (8 * dp), 0, 0);
        layout.addView(tv);
        return layout;
    }

    public static void show(CharSequence text) {
        showInternal(null, text, Toast.LENGTH_SHORT, Gravity.NO_GRAVITY, 0);
    }

    public static void show(Context context, CharSequence text) {
        showInternal(context, text, Toast.LENGTH_SHORT, Gravity.NO_GRAVITY, 0);
    }

    /** A toast with an icon above the text. */
    public static void show(Context context, CharSequence text, int iconRes) {
        showInternal(context, text, Toast.LENGTH_SHORT, Gravity.CENTER, iconRes);
    }

    /**
     * This method and the aliases below all resolve to show(text), which is short and uses the
     * default position.
     */
    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showShort(CharSequence text) {
        show(text);
    }

    public static void showShortToast(CharSequence text) {
        show(text);
    }

    public static void showText(CharSequence text) {
        show(text);
    }

    public static void showMessage(CharSequence text) {
        show(text);
    }

    public static void showTip(CharSequence text) {
        show(text);
    }

    /** Same as show; never throws, whatever thread it is called from. */
    public static void showSafely(CharSequence text) {
        try {
            show(text);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Same as show(text) but with LENGTH_LONG.
     */
    public static void showLong(CharSequence text) {
        showInternal(null, text, Toast.LENGTH_LONG, Gravity.NO_GRAVITY, 0);
    }

    /** In the middle of the screen. */
    public static void showCenter(CharSequence text) {
        showInternal(null, text, Toast.LENGTH_SHORT, Gravity.CENTER, 0);
    }

    public static void showIconToast(Context context, CharSequence text, int iconRes) {
        showInternal(context, text, Toast.LENGTH_SHORT, Gravity.CENTER, iconRes);
    }
}
