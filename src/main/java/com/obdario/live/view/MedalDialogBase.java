/*
 * Builds the medal dialogs' content in code as one centred, white, vertical column. onCreateDialog
 * makes the window background transparent so only that column shows. onCreateView then creates
 * root, works out pad from the screen density and hands control to the subclass's fillContent.
 * fillContent calls addImage, addText and addButton, and each call appends one child to root, so
 * the order of the calls is the order on screen. root and pad exist only once onCreateView has
 * started, so the add methods work only from fillContent or later.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Common frame of the live room's medal dialogs: an optional image, a title, a message and a row
 * of buttons, built in code. Subclasses fill it in fillContent.
 */
abstract class MedalDialogBase extends DialogFragment {
    /**
     * The column that every add method appends to; it is created anew on each onCreateView.
     */
    protected LinearLayout root;
    /**
     * 16 dp in pixels; it sets the image size and the space around text rows and buttons.
     */
    protected int pad;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        // The cast truncates the value: density 1.5 gives 24 px, density 3.0 gives 48 px.
        pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        // Runs after root and pad are set, because every add method needs both.
        fillContent(context);
        return root;
    }

    protected abstract void fillContent(Context context);

    protected ImageView addImage(Context context, String url) {
        ImageView image = new ImageView(context);
        // Square side of five pads, which is 80 dp: 240 px at density 3.0.
        int size = pad * 5;
        root.addView(image, new LinearLayout.LayoutParams(size, size));
        // A null or empty url leaves the image blank, but it still takes its square of space.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, image);
        }
        return image;
    }

    protected TextView addText(Context context, CharSequence text, float sizeSp) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(sizeSp);
        view.setPadding(0, pad / 2, 0, pad / 2);
        // Null text shows as an empty row instead of failing.
        view.setText(text == null ? "" : text);
        root.addView(view);
        return view;
    }

    protected TextView addButton(Context context, String text, Runnable action) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, pad / 2, 0, pad / 2);
        button.setText(text);
        button.setOnClickListener(v -> {
            // The dialog closes before the action runs, so a null action turns this into a plain
            // close button.
            dismissAllowingStateLoss();
            if (action != null) action.run();
        });
        // Full width, so each button spans the column and several buttons stack one below the
        // other.
        root.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return button;
    }
}
