/*
 * Builds a popup holding a vertical list of text rows, one per entry of NUMBERS plus a final row
 * for another count. A tap is reported to the listener, but the popup stays open until close is
 * called. show measures the list and places it so that its bottom meets the anchor's top.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * The gift count picker above the count button: the usual counts, each reported as a map with its
 * "number", and "其他数量" (reported as null) for a count the user types.
 */
public class DefaultGiftNumberListPopWindow extends PopupWindow {
    /** Told which count was picked (null item: another count). */
    public interface OnNumberSelectedListener {
        void onNumberSelected(int position, Object item);
    }

    /**
     * Counts in list order; the position reported for a row is its index here.
     */
    private static final String[] NUMBERS = {"1", "10", "66", "99", "188", "520", "1314"};

    private OnNumberSelectedListener listener;

    public DefaultGiftNumberListPopWindow(Context context) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < NUMBERS.length; i++) {
            final int position = i;
            // Each row gets its own map, made once, so every tap on that row reports the same map
            // instance.
            final Map<String, String> item = new HashMap<>();
            item.put("number", NUMBERS[i]);
            addRow(list, NUMBERS[i], pad, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onNumberSelected(position, item);
                }
            });
        }
        addRow(list, "其他数量", pad, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position NUMBERS.length, here 7, comes after the last count, so every row
                // reports a distinct position.
                if (listener != null) listener.onNumberSelected(NUMBERS.length, null);
            }
        });
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside-touchable and focusable together let a touch outside or the back key close the
        // popup.
        setOutsideTouchable(true);
        setFocusable(true);
    }

    private static void addRow(LinearLayout list, String text, int pad, View.OnClickListener click) {
        TextView row = new TextView(list.getContext());
        row.setText(text);
        row.setPadding(pad * 2, pad, pad * 2, pad);
        row.setOnClickListener(click);
        list.addView(row);
    }

    public void setOnNumberSelectedListener(OnNumberSelectedListener listener) {
        this.listener = listener;
    }

    /** Shows the list above the anchor. */
    public void show(View anchor) {
        // An anchor with no window token is not attached to a window, and the popup needs one, so
        // nothing is shown.
        if (anchor == null || anchor.getWindowToken() == null) return;
        // Measured with unspecified specs because the list has not been laid out yet, and its
        // height is needed for the offset.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // A drop-down starts at the anchor's bottom. Moving it up by the anchor's height plus the
        // list's height puts the list's bottom at the anchor's top, e.g. a 40 px anchor and a 300
        // px list give yoff −340.
        showAsDropDown(anchor, 0, -anchor.getHeight() - getContentView().getMeasuredHeight(), Gravity.START);
    }

    public void close() {
        // The check lets close be called when the popup is not showing.
        if (isShowing()) dismiss();
    }
}
