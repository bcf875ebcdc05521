package com.rensavio.obdario.commonlibrary.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog whose subclass builds its content in init (called from the constructor): it sets
 * contentView, the backdrop colour (backgroundColorRes) and the width, and shows / hides with
 * animateIn / animateOut. Mode 1 slides the content up from the bottom; mode 2 fades and scales
 * it in the centre; any other mode shows it without animation. A result the content reports
 * through getCallback() reaches the listener as onResult and as onConfirm.
 */
public class CommonDialog extends BaseDialog {

    private static final long ANIMATION_MS = 200;

    /** The dialog's window (the same as window). */
    protected Window m_window;

    private int backgroundColorRes;
    private boolean animating;

    private final OnDialogListener callback = new OnDialogListener() {
        @Override
        public void onResult(int position, Object data) {
            if (listener != null) {
                listener.onResult(position, data);
                listener.onConfirm(position, data);
            }
        }
    };

    public CommonDialog(Context context) {
        super(context);
        m_window = getWindow();
        init(context);
    }

    /** Builds the content; subclasses call super first. */
    protected void init(Context context) {
        if (m_window != null) {
            m_window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    /** What the content reports its result to. */
    public OnDialogListener getCallback() {
        return callback;
    }

    public int getBackgroundColorRes() {
        return backgroundColorRes;
    }

    /** Colour resource of the backdrop behind the content. */
    public void setBackgroundColorRes(int colorRes) {
        this.backgroundColorRes = colorRes;
        if (m_window != null && colorRes != 0) {
            m_window.setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(colorRes)));
        }
    }

    /** Width of the dialog's window in px. */
    public void setWidth(int width) {
        if (m_window == null) {
            return;
        }
        WindowManager.LayoutParams lp = m_window.getAttributes();
        lp.width = width;
        m_window.setAttributes(lp);
    }

    /** Shows the dialog with the view as its content, animated by mode. */
    protected void animateIn(int mode, View view) {
        if (view != null && view.getParent() == null) {
            setContentView(view);
        }
        super.show();
        if (view == null) {
            return;
        }
        if (mode == 1) {
            view.setTranslationY(view.getResources().getDisplayMetrics().heightPixels / 2f);
            view.animate().translationY(0).setDuration(ANIMATION_MS).start();
        } else if (mode == 2) {
            view.setAlpha(0f);
            view.setScaleX(0.8f);
            view.setScaleY(0.8f);
            view.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(ANIMATION_MS).start();
        }
    }

    /** Hides the dialog, animated by mode (the reverse of animateIn). */
    protected void animateOut(int mode, View view) {
        if (animating) {
            return;
        }
        if (view == null || !isShowing() || (mode != 1 && mode != 2)) {
            super.dismiss();
            return;
        }
        animating = true;
        Runnable end = new Runnable() {
            @Override
            public void run() {
                animating = false;
                CommonDialog.super.dismiss();
            }
        };
        if (mode == 1) {
            view.animate().translationY(view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels / 2f)
                    .setDuration(ANIMATION_MS).withEndAction(end).start();
        } else {
            view.animate().alpha(0f).scaleX(0.8f).scaleY(0.8f).setDuration(ANIMATION_MS).withEndAction(end).start();
        }
    }

}
