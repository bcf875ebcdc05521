package com.obdario.common.util.text;

import com.obdario.common.util.span.SpanTextUtil;

/** The text a message sends: plain text, invisible control characters dropped, ends trimmed. */
public final class TextFilter {

    private TextFilter() {
    }

    public static String filter(CharSequence text) {
        String plain = SpanTextUtil.toPlainText(text);
        return plain.replaceAll("[\\p{Cntrl}&&[^\\n\\t]]", "").trim();
    }
}
