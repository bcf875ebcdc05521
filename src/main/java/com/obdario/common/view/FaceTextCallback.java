package com.obdario.common.view;

import android.widget.TextView;

/** Puts a text with its faces (emoji pictures) drawn into the text view it was made for, once it is ready. */
public class FaceTextCallback {

    private final TextView textView;

    public FaceTextCallback(TextView textView) {
        this.textView = textView;
    }

    /** The text with faces is ready. */
    public void onResult(CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public TextView getTextView() {
        return textView;
    }
}
