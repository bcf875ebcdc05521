package com.obdario.control.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short messages to the user: toasts (duration Toast.LENGTH_SHORT 0 / LENGTH_LONG 1) and a
 * message dialog that closes itself after a number of seconds.
 */
public final class CommonDialogUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Activity activity;
    private final boolean autoFinish;
    private boolean finishable;
    private CharSequence message;
    private AlertDialog dialog;

    private CommonDialogUtils() {
        this(null, false);
    }

    /**
     * A message dialog of a screen. With autoFinish, show(seconds) closes it again after those
     * seconds; otherwise it stays until the user closes it.
     */
    public CommonDialogUtils(Activity activity, boolean autoFinish) {
        this.activity = activity;
        this.autoFinish = autoFinish;
    }

    public boolean isAutoFinish() {
        return autoFinish;
    }

    /** Whether the user may close the dialog (back key, touch outside). */
    public CommonDialogUtils setFinishable(boolean finishable) {
        this.finishable = finishable;
        if (dialog != null) {
            dialog.setCancelable(finishable);
            dialog.setCanceledOnTouchOutside(finishable);
        }
        return this;
    }

    public CommonDialogUtils setMessage(String text) {
        this.message = text;
        if (dialog != null) {
            dialog.setMessage(text);
        }
        return this;
    }

    /** Shows the message; with autoFinish it closes itself after seconds (when above 0). */
    public CommonDialogUtils show(int seconds) {
        if (activity == null || activity.isFinishing()) {
            return this;
        }
        if (dialog == null) {
            dialog = new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }
        dialog.setMessage(message);
        dialog.setCancelable(finishable);
        dialog.setCanceledOnTouchOutside(finishable);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        if (autoFinish && seconds > 0) {
            final AlertDialog shown = dialog;
            MAIN.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (shown.isShowing() && !activity.isFinishing()) {
                        shown.dismiss();
                    }
                }
            }, seconds * 1000L);
        }
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** A toast of text; duration 1 (LENGTH_LONG) shows it long, anything else short. */
    public static Toast makeToast(Context context, CharSequence text, int duration) {
        return Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    /** Shows a toast of text on the main thread. */
    public static void showToast(final Context context, final CharSequence text, final int duration) {
        if (context == null || text == null || text.length() == 0) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                makeToast(context, text, duration).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }

    public static void showMessage(Context context, CharSequence text, int duration) {
        showToast(context, text, duration);
    }

    public static void showTip(Context context, CharSequence text, int duration) {
        showToast(context, text, duration);
    }

    /** Shows text in a dialog with an OK button that also closes itself after seconds. */
    public static AlertDialog showDialog(final Activity activity, CharSequence text, int seconds) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.show();
        if (seconds > 0) {
            MAIN.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog.isShowing() && !activity.isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }, seconds * 1000L);
        }
        return dialog;
    }

    public static AlertDialog show(Activity activity, CharSequence text, int seconds) {
        return showDialog(activity, text, seconds);
    }
}
