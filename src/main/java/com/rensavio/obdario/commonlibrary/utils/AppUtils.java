package com.rensavio.obdario.commonlibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.material.tabs.TabLayout;
import com.obdario.network.api.ServerConfig;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;

/** App-wide helpers: live-context checks, the web site's domain, emoji in inputs, tab styling. */
public final class AppUtils {

    /** Preference switching read receipts in chats ("1" on, "0" off). */
    public static final String KEY_MESSAGE_READ = "common_KEY_MESSAGE_READ";

    private AppUtils() {
    }

    /** Whether the context is gone: null, or (behind any wrapper) a finishing or destroyed activity. */
    public static boolean isContextDestroyed(Context context) {
        if (context == null) return true;
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == null || base == c) break;
            c = base;
        }
        if (c instanceof Activity) {
            return isActivityDestroyed((Activity) c);
        }
        return false;
    }

    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** The domain of the app's web pages (the server's domain). */
    public static String getWebsiteUrl() {
        return ServerConfig.getDomain();
    }

    public static String getWebDomain() {
        return getWebsiteUrl();
    }

    /**
     * Turns emoji codes typed or pasted into the input into emoji, keeping the cursor at the same
     * place from the end. size is the emoji's text size in px (0 keeps the input's size).
     */
    public static void applyEmojiToText(EditText editText, float size) {
        if (editText == null) return;
        Editable text = editText.getText();
        if (text == null) return;
        String raw = text.toString();
        if (!EmojiManager.getInstance().containsEmoji(raw)) return;
        int fromEnd = raw.length() - editText.getSelectionEnd();
        String parsed = EmojiManager.getInstance().parse(raw);
        editText.setText(parsed);
        int cursor = Math.max(0, Math.min(parsed.length(), parsed.length() - fromEnd));
        editText.setSelection(cursor);
    }

    public static void adjustText(EditText editText, float size) {
        applyEmojiToText(editText, size);
    }

    /** Whether the text holds a Chinese character. */
    public static boolean containsChinese(String text) {
        if (TextUtils.isEmpty(text)) return false;
        for (int i = 0; i < text.length(); i++) {
            Character.UnicodeBlock block = Character.UnicodeBlock.of(text.charAt(i));
            if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                    || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS) {
                return true;
            }
        }
        return false;
    }

    /** Whether chats show read receipts (on unless turned off). */
    public static boolean isMessageReadEnabled() {
        return !"0".equals(PreferenceHelper.getInstance().getString(KEY_MESSAGE_READ, "1"));
    }

    /** Whether the picture is loaded with the plain image loader: a still picture (not gif/webp). */
    public static boolean useImageLoader(String url) {
        if (TextUtils.isEmpty(url)) return false;
        String lower = url.toLowerCase();
        int q = lower.indexOf('?');
        if (q >= 0) lower = lower.substring(0, q);
        return !(lower.endsWith(".gif") || lower.endsWith(".webp"));
    }

    /** Tabs get no pressed ripple: their backgrounds are cleared. */
    public static void setTabRippleTransparent(TabLayout tabLayout) {
        if (tabLayout == null) return;
        clearBackgrounds(tabLayout, 0);
    }

    private static void clearBackgrounds(View v, int depth) {
        if (depth > 0) v.setBackground(null);
        if (v instanceof ViewGroup && depth < 2) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                clearBackgrounds(g.getChildAt(i), depth + 1);
            }
        }
    }

    /** The app's tab style: scrollable tabs, indicator as wide as the text, no ripple. */
    public static void initTabLayout(TabLayout tabLayout) {
        if (tabLayout == null) return;
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabIndicatorFullWidth(false);
        setTabRippleTransparent(tabLayout);
    }
}
