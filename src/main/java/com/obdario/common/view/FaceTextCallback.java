package com.obdario.common.view;

import android.widget.TextView;

import com.obdario.chat.view.face.FaceUtil;

/** Puts a text with its faces (emoji pictures) drawn into the text view it was made for, once it is ready. */
public class FaceTextCallback implements FaceUtil.FaceCallback {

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

    @Override
    public void onFaceShown(String key, CharSequence shown) {
        onResult(shown);
    }

    public TextView getTextView() {
        return textView;
    }
}
