package com.obdario.common.util.span;

import android.content.Context;
import android.text.SpannableString;

/** Between the inputs' styled text and the plain text that is sent or kept as a draft. */
public final class SpannableUtils {

    private SpannableUtils() {
    }

    /** The text to send (pictured emoji back to their codes). */
    public static String toPlainText(CharSequence text) {
        return SpanTextUtil.toPlainText(text);
    }

    public static String toMessageText(CharSequence text) {
        return SpanTextUtil.toPlainText(text).trim();
    }

    /** A kept draft put back into an input. */
    public static CharSequence toSpannable(Context context, String draft) {
        return new SpannableString(draft == null ? "" : draft);
    }
}
