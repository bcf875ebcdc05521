package com.obdario.chat.helper;

import android.content.res.Resources;
import android.graphics.Paint;
import android.util.DisplayMetrics;

/**
 * Sizes shared by the chat rows: the widest a message bubble may be (the screen minus both avatar
 * columns and the bubble's padding) and the width of the card-like rows. Also keeps the text paint
 * of the bubbles so a text's width can be measured against the maximum.
 */
public class ChatStoreHelper {
    private static final float AVATAR_COLUMN_DP = 56f;  // avatar 40dp with its margins
    private static final float BUBBLE_PADDING_DP = 24f;
    private static final float CARD_MARGIN_DP = 16f;

    private static volatile ChatStoreHelper instance;
    private Paint paint;

    public static ChatStoreHelper getInstance() {
        if (instance == null) {
            synchronized (ChatStoreHelper.class) {
                if (instance == null) instance = new ChatStoreHelper();
            }
        }
        return instance;
    }

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    private static int dp(float v) {
        return (int) (v * metrics().density + 0.5f);
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void initPaint(Paint paint) {
        setPaint(paint);
    }

    public Paint getPaint() {
        return paint;
    }

    /** The widest a text bubble may be, plus offset px (negative for a narrower one). */
    public int getMaxWidth(int offset) {
        int width = metrics().widthPixels - 2 * dp(AVATAR_COLUMN_DP) - dp(BUBBLE_PADDING_DP) + offset;
        return Math.max(0, width);
    }

    /**
     * The width of a card row: index 0 spans the space beside one avatar column; each further index
     * is one more card sharing that space.
     */
    public int getItemWidth(int index) {
        int full = metrics().widthPixels - dp(AVATAR_COLUMN_DP) - 2 * dp(CARD_MARGIN_DP);
        return Math.max(0, full / (Math.max(0, index) + 1));
    }

    /** The text's width in the kept paint, at most the bubble's maximum. */
    public int measureWidth(String text) {
        if (text == null || paint == null) return 0;
        return (int) Math.min(paint.measureText(text), getMaxWidth(0));
    }
}
