package com.rensavio.obdario.commonlibrary.utils;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.widget.TextView;

/** Sizing of the emoji pictures (image spans) in a text field. */
public final class EmojiTextUtils {

    private EmojiTextUtils() {
    }

    /** Scales every emoji image span of the view's text to size x size px. */
    public static void setEmojiSize(TextView view, float size) {
        if (view == null || !(view.getText() instanceof Spannable)) {
            return;
        }
        Spannable text = (Spannable) view.getText();
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        int px = Math.round(size);
        for (ImageSpan span : spans) {
            Drawable d = span.getDrawable();
            if (d != null) {
                d.setBounds(0, 0, px, px);
            }
        }
        if (spans.length > 0 && !(text instanceof Editable)) {
            view.setText(text);
        } else if (spans.length > 0) {
            view.invalidate();
        }
    }
}
