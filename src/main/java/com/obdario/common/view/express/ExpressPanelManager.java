package com.obdario.common.view.express;

import android.text.TextUtils;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shows texts with faces (emoji codes turned into emoji) in text views and keeps the converted texts by id
 * (message id), so a list row does not convert again; clear() drops what is kept.
 */
public final class ExpressPanelManager {

    public static final int MAX_CACHED = 300;

    private static final ExpressPanelManager INSTANCE = new ExpressPanelManager();

    private final Map<String, CharSequence> cache = new LinkedHashMap<String, CharSequence>(64, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, CharSequence> eldest) {
            return size() > MAX_CACHED;
        }
    };

    private ExpressPanelManager() {
    }

    public static ExpressPanelManager getInstance() {
        return INSTANCE;
    }

    /** Shows content (with its faces) in the view; id keeps the converted text. */
    public synchronized void loadText(String content, TextView view, String id) {
        if (view == null) {
            return;
        }
        CharSequence text = TextUtils.isEmpty(id) ? null : cache.get(id);
        if (text == null) {
            text = content == null ? "" : EmojiManager.getInstance().parseEmoji(content);
            if (!TextUtils.isEmpty(id)) {
                cache.put(id, text);
            }
        }
        view.setText(text);
    }

    public synchronized void clear() {
        cache.clear();
    }
}
