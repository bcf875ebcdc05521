package com.rensavio.obdario.commonlibrary.view.emoji;

import java.io.Serializable;

/**
 * One emoji of the panel: its code point(s) in hex ("1f600", "2764_fe0f") and the text it is typed
 * as (formatContent, the Unicode characters).
 */
public class RensaVioEmojiData implements Serializable {

    private final String code;
    private final String formatContent;

    public RensaVioEmojiData(String code) {
        this.code = code;
        this.formatContent = EmojiManager.codeToText(code);
    }

    public String getCode() {
        return code;
    }

    /** The emoji as text, ready to put into an input box. */
    public String getFormatContent() {
        return formatContent;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RensaVioEmojiData && code.equals(((RensaVioEmojiData) o).code);
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }
}
