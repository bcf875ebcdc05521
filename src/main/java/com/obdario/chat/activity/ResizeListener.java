/*
 * Moves the gift dialog when the soft keyboard opens or closes, so the number input stays on
 * screen.
 */
package com.obdario.chat.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.obdario.common.view.AutoHeightLayout;

class ResizeListener extends AutoHeightLayout.OnResizeListener {
    final GiftDetailActivity activity;
    final View dialogView;
    final ScrollView scrollView;

    ResizeListener(GiftDetailActivity activity, View dialogView, ScrollView scrollView) {
        this.activity = activity;
        this.dialogView = dialogView;
        this.scrollView = scrollView;
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {
        super.onKeyboardShown(keyboardHeight);
        // With the keyboard open, the dialog is centred only horizontally, so it can sit higher in
        // the reduced space.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) dialogView.getLayoutParams();
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        dialogView.setLayoutParams(lp);
        // The padding is in raw pixels.
        scrollView.setPadding(0, 10, 0, 10);
        // Scrolling to the bottom is posted so that it runs after the layout change, keeping the
        // number input above the keyboard.
        activity.postTask(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void onKeyboardHidden(int lastKeyboardSize) {
        super.onKeyboardHidden(lastKeyboardSize);
        final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) dialogView.getLayoutParams();
        // Once the keyboard is hidden, the dialog is centred again and the padding is removed.
        lp.gravity = Gravity.CENTER;
        dialogView.setLayoutParams(lp);
        scrollView.setPadding(0, 0, 0, 0);
    }
}
