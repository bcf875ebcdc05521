/*
 * Shows toasts through a kept application context, or through the SDK's application when init has
 * not run. The plain overloads hand the text to ToastUtil. The three-argument show builds a
 * positioned Toast itself and runs that work at once on the main thread, or posts it there from
 * other threads. The context is looked up when the toast is built, not when it is asked for.
 */
package com.obdario.control.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.rensavio.android.sdk.config.base.SdkConfig;
import com.rensavio.android.sdk.utils.toast.ToastUtil;

/** Short toasts of the app, from any thread; init keeps the application context. */
public final class ToastUtils {

    /**
     * Bound to the main looper, because Toast has to be created on a thread with a Looper; worker
     * threads post their toasts here.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Set only by init and stays null until then; a static field, so it should hold an application
     * context and not an activity.
     */
    private static Context appContext;

    private ToastUtils() {
    }

    public static void init(Context context) {
        if (context != null) {
            // Keeps the application context when there is one, else the context passed in.
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    private static Context context() {
        return appContext != null ? appContext : SdkConfig.getApplication();
    }

    public static void show(CharSequence text) {
        ToastUtil.show(context(), text);
    }

    public static void showToast(CharSequence text) {
        ToastUtil.show(context(), text);
    }

    /**
     * Shows text with the given duration (0 short, 1 long), placed yOffset pixels above the
     * bottom of the screen.
     */
    public static void show(final CharSequence text, final int duration, final int yOffset) {
        // Null or empty text returns before any work is scheduled.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Context ctx = context();
                // Null when neither init nor the SDK has supplied an application, so nothing is
                // shown.
                if (ctx == null) {
                    return;
                }
                // Only 1 gives a long toast; 0 and any other value give a short one.
                Toast toast = Toast.makeText(ctx, text, duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yOffset);
                toast.show();
            }
        };
        // On the main thread the toast shows before this call returns; otherwise it shows later,
        // when the main looper runs the posted Runnable.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    public static void showToast(CharSequence text, int duration, int yOffset) {
        show(text, duration, yOffset);
    }
}
