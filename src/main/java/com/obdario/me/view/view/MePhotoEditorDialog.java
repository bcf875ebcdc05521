/*
 * Lays out the picture, the slogan and two buttons in code. Each button first dismisses the dialog
 * and then, if a listener is set, reports confirm with 0 and no data, or cancel with 1. The
 * picture and slogan are filled in later through setImageUrl and setSlogan. checkState lets
 * callers ask whether the prompt is up.
 */
package com.obdario.me.view.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;

/**
 * Asks the user to set a better avatar: a picture, a slogan, and "上传头像" (confirm, which opens
 * the album) or "取消". checkState(2) tells whether this prompt is showing.
 */
public class MePhotoEditorDialog extends Dialog {
    /**
     * This is the only state checkState recognises, and any other value gives false.
     */
    public static final int STATE_SHOWING = 2;
    private final ImageView imageView;
    private final TextView sloganView;
    private BaseDialog.OnDialogListener listener;

    public MePhotoEditorDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        imageView = new ImageView(context);
        sloganView = new TextView(context);
        TextView confirm = new TextView(context);
        confirm.setText("上传头像");
        confirm.setOnClickListener(v -> {
            // The dialog is asked to close before the listener runs, so work done in the callback
            // starts after the prompt has begun closing.
            dismiss();
            if (listener != null) {
                listener.onConfirm(0, null);
            }
        });
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel(1);
            }
        });
        root.addView(imageView);
        root.addView(sloganView);
        root.addView(confirm);
        root.addView(cancel);
        setContentView(root);
    }

    public void setOnDialogListener(BaseDialog.OnDialogListener listener) {
        this.listener = listener;
    }

    public void setSlogan(String slogan) {
        sloganView.setText(slogan == null ? "" : slogan);
    }

    public void setImageUrl(String url) {
        // A null or empty url leaves whatever picture was shown before.
        if (url != null && !url.isEmpty()) {
            ImageLoader.getInstance().displayImage(url, imageView);
        }
    }

    /** Whether the dialog is in the state asked (2: showing). */
    public boolean checkState(int state) {
        return state == STATE_SHOWING && isShowing();
    }
}
