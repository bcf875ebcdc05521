package com.rensavio.obdario.commonlibrary.view.emoji;

import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiCategory;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoji in texts. The app shows and sends emoji as Unicode text; texts from older clients and some
 * server fields carry them as codes, "[e]1f600[/e]" (hex code points, "_" between the points of
 * one emoji). The parse / replace / convert family turns codes into emoji; encodeEmoji turns emoji
 * back into codes. "Unsupported" emoji are those outside the Unicode emoji ranges the panel draws.
 */
public final class EmojiManager {

    private static final Pattern CODE = Pattern.compile("\\[e\\]([0-9a-fA-F_]+)\\[/e\\]");
    private static final EmojiManager INSTANCE = new EmojiManager();

    private int emojiType;

    private EmojiManager() {
    }

    public static EmojiManager getInstance() {
        return INSTANCE;
    }

    /** The emoji of a code ("1f600" or "2764_fe0f") as text; "" for a bad code. */
    public static String codeToText(String code) {
        if (code == null) return "";
        StringBuilder sb = new StringBuilder();
        for (String part : code.split("_")) {
            if (part.isEmpty()) continue;
            try {
                sb.appendCodePoint(Integer.parseInt(part, 16));
            } catch (IllegalArgumentException e) {
                return "";
            }
        }
        return sb.toString();
    }

    /** Which emoji set the server chose (kept for the panel). */
    public void setEmojiType(int type) {
        this.emojiType = type;
    }

    public int getEmojiType() {
        return emojiType;
    }

    // ---- codes -> emoji ----

    public boolean containsEmoji(String text) {
        return text != null && CODE.matcher(text).find();
    }

    public boolean needParse(String text) {
        return containsEmoji(text);
    }

    public boolean needsReplace(String text) {
        return containsEmoji(text);
    }

    public boolean hasEmojiCode(String text) {
        return containsEmoji(text);
    }

    public boolean containsRawEmoji(String text) {
        return containsEmoji(text);
    }

    /** The text with every emoji code replaced by its emoji (null as empty). */
    public String parse(String text) {
        if (text == null) return "";
        Matcher m = CODE.matcher(text);
        if (!m.find()) return text;
        StringBuffer sb = new StringBuffer();
        do {
            m.appendReplacement(sb, Matcher.quoteReplacement(codeToText(m.group(1))));
        } while (m.find());
        m.appendTail(sb);
        return sb.toString();
    }

    public String parseEmoji(String text) {
        return parse(text);
    }

    public String replaceEmoji(String text) {
        return parse(text);
    }

    public String replace(String text) {
        return parse(text);
    }

    public String replaceRawEmoji(String text) {
        return parse(text);
    }

    public String convertEmoji(String text) {
        return parse(text);
    }

    public String convertEmojiCode(String text) {
        return parse(text);
    }

    public String toEmojiText(String text) {
        return parse(text);
    }

    public String toPlainText(String text) {
        return parse(text);
    }

    // ---- emoji -> codes ----

    /** The text with every emoji written as its code. */
    public String encodeEmoji(String text) {
        if (text == null) return "";
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            int cp = text.codePointAt(i);
            int n = Character.charCount(cp);
            if (isEmoji(cp)) {
                StringBuilder code = new StringBuilder(Integer.toHexString(cp));
                int j = i + n;
                // variation selector / joiner sequences stay in one code
                while (j < text.length()) {
                    int next = text.codePointAt(j);
                    if (next == 0xFE0F || next == 0x200D || (next >= 0x1F3FB && next <= 0x1F3FF)) {
                        code.append('_').append(Integer.toHexString(next));
                        j += Character.charCount(next);
                    } else {
                        break;
                    }
                }
                sb.append("[e]").append(code).append("[/e]");
                i = j;
            } else {
                sb.appendCodePoint(cp);
                i += n;
            }
        }
        return sb.toString();
    }

    /** Text as it is sent: emoji codes turned into emoji. */
    public String formatForSend(String text) {
        return parse(text);
    }

    // ---- single emoji, unsupported emoji ----

    static boolean isEmoji(int cp) {
        return (cp >= 0x1F300 && cp <= 0x1FAFF) || (cp >= 0x2600 && cp <= 0x27BF)
                || (cp >= 0x1F000 && cp <= 0x1F2FF) || cp == 0x2B50 || cp == 0x2B55;
    }

    private static boolean isModifier(int cp) {
        return cp == 0xFE0F || cp == 0x200D || (cp >= 0x1F3FB && cp <= 0x1F3FF);
    }

    /** Whether the text (codes parsed) is exactly one emoji. */
    public boolean isSingleEmoji(String text) {
        String s = parse(text).trim();
        if (s.isEmpty()) return false;
        int first = s.codePointAt(0);
        if (!isEmoji(first)) return false;
        int i = Character.charCount(first);
        if (first >= 0x1F1E6 && first <= 0x1F1FF && i < s.length()) {
            int second = s.codePointAt(i);
            if (second >= 0x1F1E6 && second <= 0x1F1FF) i += Character.charCount(second);
        }
        while (i < s.length()) {
            int cp = s.codePointAt(i);
            if (isModifier(cp)) {
                i += Character.charCount(cp);
                if (cp == 0x200D && i < s.length()) {
                    i += Character.charCount(s.codePointAt(i));
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /** The code of the first emoji in the text, or "". */
    public String getEmojiCode(String text) {
        String s = parse(text);
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            if (isEmoji(cp)) return Integer.toHexString(cp);
            i += Character.charCount(cp);
        }
        return "";
    }

    /** Url of a big picture of the text's emoji: this build has no emoji pictures, so "". */
    public String getEmojiUrl(String text) {
        return "";
    }

    /** The placeholder drawable while the big emoji loads: none (0). */
    public int getEmojiPlaceholder(String text) {
        return 0;
    }

    /** Whether the text holds characters in the surrogate range that are no emoji the app draws. */
    public boolean hasUnsupportedEmoji(String text) {
        if (text == null) return false;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (Character.isSupplementaryCodePoint(cp) && !isEmoji(cp) && !isModifier(cp)) return true;
            i += Character.charCount(cp);
        }
        return false;
    }

    public String removeUnsupportedEmoji(String text) {
        if (text == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (!(Character.isSupplementaryCodePoint(cp) && !isEmoji(cp) && !isModifier(cp))) {
                sb.appendCodePoint(cp);
            }
            i += Character.charCount(cp);
        }
        return sb.toString();
    }

    /** Whether the emoji belongs to the panel's set. */
    public boolean isPanelEmoji(String code) {
        return EmojiCategory.contains(code);
    }
}
