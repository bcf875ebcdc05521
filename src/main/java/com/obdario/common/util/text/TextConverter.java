package com.obdario.common.util.text;

import com.obdario.common.util.span.SpanTextUtil;

/** A styled text turned into the plain text a message sends. */
public final class TextConverter {

    private TextConverter() {
    }

    public static String convert(CharSequence text) {
        return SpanTextUtil.toPlainText(text);
    }
}
