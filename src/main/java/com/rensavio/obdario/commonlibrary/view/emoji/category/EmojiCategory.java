package com.rensavio.obdario.commonlibrary.view.emoji.category;

import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The emoji the panel offers (the common faces, hands and hearts), and the conversion of texts
 * that carry emoji as codes ("[e]1f600[/e]") into displayable text.
 */
public final class EmojiCategory {

    private static final String[] CODES = {
            "1f600", "1f601", "1f602", "1f923", "1f603", "1f604", "1f605", "1f606", "1f609", "1f60a",
            "1f60b", "1f60e", "1f60d", "1f618", "1f617", "1f619", "1f61a", "1f642", "1f917", "1f929",
            "1f914", "1f928", "1f610", "1f611", "1f636", "1f644", "1f60f", "1f623", "1f625", "1f62e",
            "1f910", "1f62f", "1f62a", "1f62b", "1f634", "1f60c", "1f61b", "1f61c", "1f61d", "1f924",
            "1f612", "1f613", "1f614", "1f615", "1f643", "1f911", "1f632", "1f641", "1f616", "1f61e",
            "1f61f", "1f624", "1f622", "1f62d", "1f626", "1f627", "1f628", "1f629", "1f92f", "1f62c",
            "1f630", "1f631", "1f633", "1f92a", "1f635", "1f621", "1f620", "1f92c", "1f637", "1f912",
            "1f915", "1f922", "1f92e", "1f927", "1f607", "1f920", "1f921", "1f925", "1f92b", "1f92d",
            "1f44d", "1f44e", "1f44c", "270c", "1f91e", "1f44f", "1f64f", "1f4aa", "1f44b", "1f91d",
            "2764", "1f494", "1f495", "1f496", "1f339", "1f940", "1f381", "1f382", "1f389", "1f48b"
    };

    private static List<RensaVioEmojiData> all;

    private EmojiCategory() {
    }

    /** Every emoji of the panel, in panel order. */
    public static synchronized List<RensaVioEmojiData> getAll() {
        if (all == null) {
            List<RensaVioEmojiData> list = new ArrayList<>(CODES.length);
            for (String c : CODES) list.add(new RensaVioEmojiData(c));
            all = Collections.unmodifiableList(list);
        }
        return all;
    }

    public static boolean contains(String code) {
        for (String c : CODES) {
            if (c.equalsIgnoreCase(code)) return true;
        }
        return false;
    }

    /** The text with emoji codes turned into the emoji themselves (null as empty). */
    public static String convert(String text) {
        return EmojiManager.getInstance().parse(text);
    }

    public static String parse(String text) {
        return convert(text);
    }
}
