/*
 * A single shared list of recent picks: addRecent moves each pick to the front and trims the tail
 * to MAX, and getRecentList returns that same live list rather than a copy.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import java.util.ArrayList;
import java.util.List;

/** The emoji the user picked lately, newest first (at most MAX); cleared on logout. */
public final class EmojiCache {

    public static final int MAX = 16;

    private static final EmojiCache INSTANCE = new EmojiCache();

    private final List<RensaVioEmojiData> recentList = new ArrayList<>();

    private EmojiCache() {
    }

    public static EmojiCache getInstance() {
        return INSTANCE;
    }

    public List<RensaVioEmojiData> getRecentList() {
        return recentList;
    }

    public void addRecent(RensaVioEmojiData emoji) {
        if (emoji == null) return;
        // Removing an equal entry first keeps each emoji once; equality is by code, so re-picking
        // the third entry moves it to index 0.
        recentList.remove(emoji);
        recentList.add(0, emoji);
        while (recentList.size() > MAX) {
            recentList.remove(recentList.size() - 1);
        }
    }
}
