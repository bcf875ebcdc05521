package com.obdario.common.util.span;

import android.text.Spanned;
import android.text.style.ImageSpan;

/**
 * Turns styled text back into the plain text that is sent: styling is dropped, and a picture (an emoji drawn as
 * an image) becomes its source code when it has one, else the characters it covers.
 */
public final class SpanTextUtil {

    private SpanTextUtil() {
    }

    public static String toPlainText(CharSequence text) {
        if (text == null) {
            return "";
        }
        if (!(text instanceof Spanned)) {
            return text.toString();
        }
        Spanned spanned = (Spanned) text;
        ImageSpan[] images = spanned.getSpans(0, spanned.length(), ImageSpan.class);
        if (images.length == 0) {
            return spanned.toString();
        }
        StringBuilder out = new StringBuilder();
        int pos = 0;
        java.util.Arrays.sort(images, (a, b) -> spanned.getSpanStart(a) - spanned.getSpanStart(b));
        for (ImageSpan span : images) {
            int start = spanned.getSpanStart(span);
            int end = spanned.getSpanEnd(span);
            if (start < pos) {
                continue;
            }
            out.append(spanned, pos, start);
            String source = span.getSource();
            out.append(source != null && !source.isEmpty() ? source : spanned.subSequence(start, end));
            pos = end;
        }
        out.append(spanned, pos, spanned.length());
        return out.toString();
    }

    public static String toText(CharSequence text) {
        return toPlainText(text);
    }
}
